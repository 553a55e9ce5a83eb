/*
 * Holds the full forum tree: data carries a list of parent ForumsEntity, each with its own list of
 * SubforumEntity children and a ThemeTypeEntity type per child. Callers go through
 * getData().getForums() and then each parent's getSubforum(); every list stays null when unset.
 * Nothing here checks or defaults values, and none of these classes are Serializable.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of all forums: parent forums with their sub forums.
 */
public class ResultAllForumEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The parent forums.
     */
    public static class DataEntity {
        private List<ForumsEntity> forums;

        public List<ForumsEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumsEntity> forums) {
            this.forums = forums;
        }

        /**
         * A parent forum; selected marks the one shown.
         */
        public static class ForumsEntity {
            /**
             * The parent fid is an int while SubforumEntity.fid is a String, so comparing a parent
             * fid with a child fid, e.g. 12 against "12", needs a conversion first.
             */
            private int fid;
            private String name;
            private int showextra;
            /**
             * A plain boolean, false until set; nothing here clears it on other parents, so
             * keeping a single selected parent is up to the caller.
             */
            private boolean isSelected;
            private List<SubforumEntity> subforum;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getShowextra() {
                return showextra;
            }

            public void setShowextra(int showextra) {
                this.showextra = showextra;
            }

            /**
             * The getter isSelected and the setter setIsSelected follow different bean names, so
             * reflection tools using JavaBeans rules see a read-only selected and a write-only
             * isSelected rather than one property.
             */
            public boolean isSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            public void setSubforum(List<SubforumEntity> subforum) {
                this.subforum = subforum;
            }

            /**
             * A sub forum.
             */
            public static class SubforumEntity {
                private String fid;
                private String name;
                private String logo;
                /**
                 * favors and isfavor are separate ints; changing isfavor never touches favors.
                 */
                private int favors;
                private int isfavor;
                private int is_sort;
                /**
                 * Null when unset; its contents are defined by ThemeTypeEntity, not here.
                 */
                private ThemeTypeEntity type;

                public String getFid() {
                    return fid;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public int getFavors() {
                    return favors;
                }

                public void setFavors(int favors) {
                    this.favors = favors;
                }

                public int getIsfavor() {
                    return isfavor;
                }

                public void setIsfavor(int isfavor) {
                    this.isfavor = isfavor;
                }

                public int getIs_sort() {
                    return is_sort;
                }

                public void setIs_sort(int is_sort) {
                    this.is_sort = is_sort;
                }

                public ThemeTypeEntity getType() {
                    return type;
                }

                public void setType(ThemeTypeEntity type) {
                    this.type = type;
                }
            }
        }
    }
}
