/*
 * Drives AccountPresenter through the activity that BaseTest provides, against a server whose
 * users, tokens, codes and request paths the tests read back. Each test acts through the
 * presenter, then uses waitFor to poll until the server state, a saved preference, the shown text
 * or a toast matches, because requests finish asynchronously. Refused inputs are instead asserted
 * right after the call, because they are shown before any request is sent.
 */
package com.melmera.dauist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmera.dauist.account.AccountPresenter;
import com.wdjk.jrweidlib.utils.SpUtils;

import org.junit.Test;

public class AccountPresenterTest extends BaseTest {

    private AccountPresenter account() {
        return activity.accountPresenter;
    }

    @Test
    public void loginSavesTokenMobileAndPartnerSessionAndSendsTheToken() throws Exception {
        // After login, the token saved in preferences must map to the same user on the server, and
        // a later request must carry that token as its Authorization header.
        login("0811");
        String token = pref("token");
        assertEquals(server.users.get("0811"), server.tokens.get(token));
        assertEquals("0811", pref("mobile"));
        assertEquals(server.users.get("0811").id, pref("user_id"));
        assertEquals(server.users.get("0811"), server.sessions.get(pref("session_id")));
        account().checkPassword("secret1");
        waitFor(() -> shown().contains("\"code\":\"0\""));
        assertEquals(token, server.lastHeaders.getFirst("Authorization"));
    }

    @Test
    public void registerRefusesATakenMobile() throws Exception {
        login("0812");
        // The toast alone is not enough; the stored password must still be secret1, set by login.
        account().register("0812", "other12", "other12");
        waitFor(() -> "This mobile number is taken".equals(toast()));
        assertEquals("secret1", server.users.get("0812").password);
    }

    @Test
    public void loginByCodeTakesOnlyTheLastIssuedCode() throws Exception {
        login("0813");
        // Two codes are issued in a row. The first must be refused and only the newest accepted,
        // which shows as a new saved token.
        account().sendCode("0813", 0);
        waitFor(() -> server.codes.containsKey("0813"));
        String first = server.codes.get("0813").getString("code");
        account().sendCode("0813", 0);
        waitFor(() -> !first.equals(server.codes.get("0813").getString("code")));
        account().loginByCode("0813", first);
        waitFor(() -> "Wrong verification code".equals(toast()));
        String token = pref("token");
        account().loginByCode("0813", server.codes.get("0813").getString("code"));
        // The saved token changes only on success, so waiting on it proves the second login went
        // through.
        waitFor(() -> !token.equals(pref("token")));
        assertTrue(shown().contains(pref("token")));
    }

    @Test
    public void sendCodeIssuesAVoiceCodeInTheSavedLanguage() throws Exception {
        // The language comes from the currentLanguage preference, and type 1 must give a code
        // whose type is voice.
        SpUtils.putString(activity, "currentLanguage", "id");
        account().sendCode("0814", 1);
        waitFor(() -> server.codes.containsKey("0814"));
        assertEquals("voice", server.codes.get("0814").getString("type"));
        assertEquals("id", server.codes.get("0814").getString("lang"));
    }

    @Test
    public void changeAndCheckPassword() throws Exception {
        login("0815");
        account().checkPassword("wrong12");
        waitFor(() -> "Wrong password".equals(toast()));
        // A refused check must reach the screen only as a toast, with no envelope text shown.
        assertFalse(shown().contains("\"code\""));
        account().changePassword("newpass1", "newpass1");
        waitFor(() -> "newpass1".equals(server.users.get("0815").password));
        account().checkPassword("newpass1");
        waitFor(() -> shown().contains("\"code\":\"0\""));
    }

    @Test
    public void resetPasswordOnlyAfterTheCodeIsVerified() throws Exception {
        login("0816");
        // A reset before verifCode must be refused; the same call succeeds once the server lists
        // the mobile as verified.
        account().resetPassword("0816", "reset12", "reset12");
        waitFor(() -> "Please verify your mobile number first".equals(toast()));
        account().sendCode("0816", 0);
        waitFor(() -> server.codes.containsKey("0816"));
        account().verifCode("0816", server.codes.get("0816").getString("code"), true);
        waitFor(() -> server.verified.contains("0816"));
        account().resetPassword("0816", "reset12", "reset12");
        waitFor(() -> "reset12".equals(server.users.get("0816").password));
    }

    @Test
    public void feedbackIsStoredAndEmptyContentRefused() throws Exception {
        login("0817");
        // Empty feedback is refused with a toast, and only the non-empty text is stored.
        account().feedback("");
        waitFor(() -> "Please write your feedback".equals(toast()));
        account().feedback("More products please");
        waitFor(() -> !server.users.get("0817").feedback.isEmpty());
        assertEquals("More products please", server.users.get("0817").feedback.get(0));
    }

    @Test
    public void repayAccountIsTheVirtualAccountOrAnEmptyFailure() throws Exception {
        login("0818");
        // Seeding the shown text with "before" lets the test see a failure clear it to empty,
        // which is how a missing account is reported.
        activity.loadSuccess("before");
        account().getRepayAccount();
        waitFor(() -> shown().isEmpty());
        activity.virtualAccountPresenter.createVirtualAccount("va", "BCA", "500000");
        waitFor(() -> !server.users.get("0818").accounts.isEmpty());
        // Waits out the account creation before the shown text is reset.
        settle();
        activity.loadSuccess("");
        account().getRepayAccount();
        String number = server.users.get("0818").accounts.get(0).getString("account_number");
        waitFor(() -> shown().contains(number));
    }

    @Test
    public void deviceTokenIsSentOnlyWhenLoggedIn() throws Exception {
        account().updateDeviceToken("push-1");
        settle();
        assertFalse(server.paths.contains("/up/updatePushToken"));
        login("0819");
        account().updateDeviceToken("push-1");
        waitFor(() -> SpUtils.getBoolean(activity, "has_push_deviceToken", false));
        assertEquals("push-1", server.users.get("0819").deviceToken);
        // Clearing the server's tokens makes the next call unauthorized, which must reset the
        // has_push_deviceToken flag.
        server.tokens.clear();
        account().updateDeviceToken("push-2");
        waitFor(() -> !SpUtils.getBoolean(activity, "has_push_deviceToken", false));
    }

    @Test
    public void inputChecksSendNothing() throws Exception {
        // Each refused input is shown at once through loadFailed, so these asserts need no
        // waitFor.
        account().login("", "secret1");
        assertEquals(activity.getString(R.string.please_input_your_mobile_number), shown());
        account().login("0820", "");
        assertEquals(activity.getString(R.string.please_input_your_password), shown());
        account().register("0820", "12345", "12345");
        assertEquals(activity.getString(R.string.password_length), shown());
        account().changePassword("secret1", "secret2");
        assertEquals(activity.getString(R.string.password_not_equal), shown());
        account().loginByCode("0820", "");
        assertEquals(activity.getString(R.string.please_input_mobile_code), shown());
        // With false as the last argument, the call is refused with the cb_server message.
        account().verifCode("0820", "123456", false);
        assertEquals(activity.getString(R.string.cb_server), shown());
        settle();
        // Only the two requests MainActivity sends in onCreate, activeDevice and getIndex, have
        // reached the server, so none of the refused inputs above sent anything.
        assertEquals(2, server.paths.size());
        // A twenty-digit mobile passes the local checks and is refused by the server instead.
        account().login("0820", "12345678901234567890");
        waitFor(() -> "Wrong mobile or password".equals(toast()));
    }
}
