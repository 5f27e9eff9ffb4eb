package app.messages;

/**
 * One user profile as the profile search and the contact dumps list it.
 */
public class ContactItem {
    public String userId;
    public String userName;
    public String phoneNumber;
    public String ownerId;
    public String ownerName;
    public String currentUserName;

    public ContactItem() {
    }

    public ContactItem(String userId) {
        this.userId = userId;
    }
}
