/*
 * Maps a geocoder reply that does not use BaseResultEntity: a top-level result object holding a
 * list of places, each with a name and an address. Reading the n-th place goes
 * getResult().getPois().get(n), where both the result and the list can be null if the reply omits
 * them.
 */
package com.pelmevex.app76899.entity.pai;

import java.util.List;

/**
 * Answer of the map geocoder: the places around a point.
 */
public class PaiLocationPoiEntity {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * The geocoder result.
     */
    public static class ResultEntity {
        private List<PoisEntity> pois;

        public List<PoisEntity> getPois() {
            return pois;
        }

        public void setPois(List<PoisEntity> pois) {
            this.pois = pois;
        }

        /**
         * A place.
         */
        public static class PoisEntity {
            /**
             * Name and address are both text, and either may be null on its own.
             */
            private String name;
            private String addr;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }
        }
    }
}
