package gov.zenlalix.einvoice.tky.model.vo;

/**
 * The logged-in user: user id and role ("0" admin, "1" client), read by AuthUtils.checkAuth.
 */
public class UserVO {
    private final String userId;
    private final String role;

    public UserVO(String userId, String role) {
        this.userId = userId;
        this.role = role;
    }

    public String getUserId() {
        return userId;
    }

    public String getRole() {
        return role;
    }
}
