/*
 * Wraps the reply listing identity verifications. BaseResultEntity supplies the shared result
 * fields, and data nests the instruction text together with the list of AuthListEntity groups.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the identity verifications the user can apply for.
 */
public class AuthEntity extends BaseResultEntity {

    /**
     * Null until filled, so getData().getList() needs a null check at both levels.
     */
    private DataEntity data;

    public AuthEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The instructions and the verification groups.
     */
    public static class DataEntity {

        private String instructions;

        /**
         * May be null or empty; each entry stands on its own, and the order is whatever the setter
         * was given.
         */
        private List<AuthListEntity> list;

        public DataEntity() {
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public List<AuthListEntity> getList() {
            return list;
        }

        public void setList(List<AuthListEntity> list) {
            this.list = list;
        }
    }
}
