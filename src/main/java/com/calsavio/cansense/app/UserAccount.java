/*
 * Carries one user's account and profile values as plain text fields, with getters and setters
 * only. No method validates, trims or combines values, so what a setter stores is exactly what its
 * getter later returns, and every rule about format or range belongs to the code that fills or
 * reads the object.
 */
package com.calsavio.cansense.app;

/**
 * The user's account and profile as sent to the server: a mutable holder of text fields. Any
 * field not set through a constructor or setter stays null, so callers reading these values must
 * handle null.
 */
public class UserAccount {
    private String uuid;
    private String email;
    private String password;
    private String referral;
    private String plate;
    private String name;
    /**
     * ncd, the premiums and expiry are text like the rest, so any numeric or date comparison needs
     * parsing by the caller, and an empty or malformed value fails there rather than here.
     */
    private String ncd;
    private String comprehensive;
    private String insurer;
    private String expiry;
    /**
     * curPremium and expPremium are independent values; nothing here relates one to the other.
     */
    private String curPremium;
    private String expPremium;
    private String gender;
    private String home;
    private String work;

    /**
     * All fifteen fields start as null.
     */
    public UserAccount(){}

    /**
     * Sets only uuid, email, password and referral. The other eleven fields stay null until
     * their setters are called.
     */
    public UserAccount(String uuid, String email, String password, String referral) {
        this.uuid = uuid;
        this.email = email;
        this.password = password;
        this.referral = referral;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Each setter overwrites the field with no check, so passing null clears it and an empty
     * string is kept as given; the other setters work the same way.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReferral() {
        return referral;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNcd() {
        return ncd;
    }

    public void setNcd(String ncd) {
        this.ncd = ncd;
    }

    public String getComprehensive() {
        return comprehensive;
    }

    public void setComprehensive(String comprehensive) {
        this.comprehensive = comprehensive;
    }

    public String getInsurer() {
        return insurer;
    }

    public void setInsurer(String insurer) {
        this.insurer = insurer;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getCurPremium() {
        return curPremium;
    }

    public void setCurPremium(String curPremium) {
        this.curPremium = curPremium;
    }

    public String getExpPremium() {
        return expPremium;
    }

    public void setExpPremium(String expPremium) {
        this.expPremium = expPremium;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
