/*
 * Holds a device's two accounts, admin and guest, as a name and a password each, in four separate
 * strings. The fields are independent: setting the admin account does not touch the guest pair,
 * and nothing checks that an account has a password. All four start as null after the empty
 * constructor.
 */
package com.lanviren.bean;

/**
 * Accounts configured on a device.
 */
public class DevUsersBean {

    /**
     * The same name-and-password data used in DevUserBean is kept here as flat fields for two
     * roles, not as two DevUserBean objects.
     */
    private String adminAccount;
    private String adminPassword;
    private String guestAccount;
    private String guestPassword;

    public DevUsersBean() {
    }

    public String getAdminAccount() {
        return adminAccount;
    }

    public void setAdminAccount(String adminAccount) {
        this.adminAccount = adminAccount;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public String getGuestAccount() {
        return guestAccount;
    }

    public void setGuestAccount(String guestAccount) {
        this.guestAccount = guestAccount;
    }

    public String getGuestPassword() {
        return guestPassword;
    }

    public void setGuestPassword(String guestPassword) {
        this.guestPassword = guestPassword;
    }

    @Override
    public String toString() {
        return "DevUsersBean{"
                + "adminAccount='" + adminAccount + '\''
                + ", adminPassword='" + adminPassword + '\''
                + ", guestAccount='" + guestAccount + '\''
                + ", guestPassword='" + guestPassword + '\'' + '}';
    }
}
