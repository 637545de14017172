package net.prilanor.inet.api.response;

/**
 * Result of a *KS,UL login reply. LoginParser clears isSuccess when the server rejects the login.
 */
public class LoginResponse {

    public boolean isSuccess = true;
    public String userId;
    private boolean isGroupAccess;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsGroupAccess(boolean isGroupAccess) {
        this.isGroupAccess = isGroupAccess;
    }

    /**
     * "1" with group access, otherwise "0", as sent in the *KS,CI confirm message.
     */
    public String getGroupAccess() {
        return isGroupAccess ? "1" : "0";
    }
}
