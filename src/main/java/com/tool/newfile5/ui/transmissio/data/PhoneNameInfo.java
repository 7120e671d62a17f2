package com.tool.newfile5.ui.transmissio.data;

/**
 * One contact as it is listed and sent: a display name and one phone number. Sent as JSON (Gson).
 */
public class PhoneNameInfo {

    private String name;
    private String phoneNumber;

    public PhoneNameInfo(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
