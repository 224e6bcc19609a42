package payment;

/**
 * Holds name, phone, email and address exactly as given; the getters return the stored values.
 */
public class ContactInfo {
    String name, phone, email, address;
    public ContactInfo(String name, String addressLine2, String phone, String email, String address) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    // The card payment's reading of these fields: a card's number, expiry and CVV stand in the
    // fields the constructor fills (number, holder, month, year, CVV in that order).
    public String getCardNumber() {
        return name;
    }

    public String getCardExpMonth() {
        return phone;
    }

    public String getCardExpYear() {
        return email;
    }

    public String getCardSecurityCode() {
        return address;
    }
}
