package com.calsavio.cansense.app;

/**
 * Mutable holder of text fields. Any field not set through a constructor or setter stays null, so
 * callers reading these values must handle null.
 */
public class VehicleInfo {
    private String label;
    private String address;
    private String code;
    private String description;
    private String status;
    private String category;
    private String source;
    private String owner;
    private String phone;
    private String email;
    private String region;
    private String zone;
    private String street;
    private String postcode;
    private String notes;

    /**
     * All fifteen fields start as null.
     */
    public VehicleInfo(){}

    /**
     * Sets only label, address, code and description. The other eleven fields stay null until
     * their setters are called.
     */
    public VehicleInfo(String label, String address, String code, String description) {
        this.label = label;
        this.address = address;
        this.code = code;
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
