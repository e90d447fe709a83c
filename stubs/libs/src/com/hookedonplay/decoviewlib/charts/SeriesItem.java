// Plain stand-in for DecoView's SeriesItem (not the library).
package com.hookedonplay.decoviewlib.charts;

public class SeriesItem {

    private final int color;
    private final float initialValue;

    private SeriesItem(Builder b) {
        color = b.color;
        initialValue = b.initialValue;
    }

    public int getColor() {
        return color;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public static class Builder {

        private final int color;
        private float initialValue;

        public Builder(int color) {
            this.color = color;
        }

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
