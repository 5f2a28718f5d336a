/*
 * Account sign-in hook; outcomes reach a SignInCallback, which gets the email on success, while
 * isSignedIn and getAccountName read state directly.
 */
package ke.co.zd.kadi.production.listeners;

public interface SignInService {

    void startSignInIntent(SignInCallback callback);

    /**
     * Takes its own callback, separate from the one given to startSignInIntent.
     */
    void signIn(boolean visible, SignInCallback popupListener);

    void signOut();

    boolean isSignedIn();

    String getAccountName();

    interface SignInCallback {

        void onSignInFailed();

        void onSignedIn(String email);
    }
}
