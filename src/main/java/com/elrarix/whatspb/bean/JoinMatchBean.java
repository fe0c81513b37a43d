/*
 * Holds a status code and a list of saved participant records. Each record is a DataDTO with
 * identity, contact, clothing size and emergency contact details, and is read only through
 * getters. Because DataDTO is Serializable, a whole record can be passed through Java
 * serialization.
 */
package com.elrarix.whatspb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我保存的参赛人
 */
public class JoinMatchBean {

    private int code;
    private List<DataDTO> data;

    public int getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
     * removing a field changes that value and breaks reading records written before the change.
     */
    public static class DataDTO implements Serializable {
        private int id;
        private String uuid;
        private String name;
        /**
         * documentType and sex are int codes, and each reads 0 when unset.
         */
        private int documentType;
        private String documentCode;
        /**
         * birth is kept as a string, not a date type, so its format is whatever was stored.
         */
        private String birth;
        private int sex;
        private String nationality;
        private String city;
        private String address;
        private String bloodType;
        private String ethnic;
        private String mobile;
        private String email;
        private String size;
        private String emergencyContactName;
        /**
         * The emergency contact is two plain strings, name and mobile, separate from the
         * participant's own mobile.
         */
        private String emergencyContactMobile;

        public int getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public int getDocumentType() {
            return documentType;
        }

        public String getDocumentCode() {
            return documentCode;
        }

        public String getBirth() {
            return birth;
        }

        public int getSex() {
            return sex;
        }

        public String getNationality() {
            return nationality;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getBloodType() {
            return bloodType;
        }

        public String getEthnic() {
            return ethnic;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getSize() {
            return size;
        }

        public String getEmergencyContactName() {
            return emergencyContactName;
        }

        public String getEmergencyContactMobile() {
            return emergencyContactMobile;
        }
    }
}
