/*
 * Plain mutable pair of an account id and a display name.
 */
package app.contacts;

public final class Contact {

    public String accountId;
    public String name;

    public Contact(String accountId, String name)
    {
        this.accountId = accountId;
        this.name = name;
    }
}
