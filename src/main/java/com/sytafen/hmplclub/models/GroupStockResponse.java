/*
 * Gson model that reads the "stock" array into entries, each holding an item-group name and a
 * current-stock value.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupStockResponse {

    @SerializedName("stock")
    private List<stock> stockList;

    public List<stock> getStockList() {
        return stockList;
    }

    public class stock {
        @SerializedName("item_group")
        private String itemGroup;

        /**
         * The stock figure is kept as a string, so it must be parsed before any arithmetic or
         * numeric comparison.
         */
        @SerializedName("current_stock")
        private String currentStock;

        public String getItemGroup() {
            return itemGroup;
        }

        public String getCurrentStock() {
            return currentStock;
        }
    }
}
