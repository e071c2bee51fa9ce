/*
 * Pairs one device account name with its password as two strings. The empty constructor leaves
 * both null until they are set.
 */
package com.lanviren.bean;

/**
 * A device account.
 */
public class DevUserBean {

    private String account;
    private String password;

    public DevUserBean() {
    }

    /**
     * Stores both strings exactly as given, null or empty included.
     */
    public DevUserBean(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "DevUserBean{"
                + "account='" + account + '\''
                + ", password='" + password + '\'' + '}';
    }
}
