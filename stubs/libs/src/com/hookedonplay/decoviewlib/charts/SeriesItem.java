// Plain stand-in for DecoView's SeriesItem (not the library).
package com.hookedonplay.decoviewlib.charts;

public class SeriesItem {

    private final float initialValue;

    private SeriesItem(Builder b) {
        initialValue = b.initialValue;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public static class Builder {

        private float initialValue;

        public Builder(int color) {
        }

        /**
         * Keeps only the initial value; DecoView also keeps the min and max range.
         */
        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            return this;
        }

        public Builder setCapRounded(boolean capRounded) {
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
