/*
 * Checks that a created virtual account comes back from pullVirtualAccount, and that a user with
 * no accounts sees an empty result.
 */
package com.melmera.dauist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VirtualAccountPresenterTest extends BaseTest {

    @Test
    public void createdAccountsArePulledAndNoneIsAnEmptyFailure() throws Exception {
        login("0851");
        activity.virtualAccountPresenter.pullVirtualAccount();
        // With no accounts, the pull ends with an empty result view.
        waitFor(() -> shown().isEmpty());
        activity.virtualAccountPresenter.createVirtualAccount("va", "BNI", "300000");
        waitFor(() -> shown().contains("\"bank_type\":\"BNI\""));
        String number = server.users.get("0851").accounts.get(0).getString("account_number");
        activity.virtualAccountPresenter.pullVirtualAccount();
        waitFor(() -> shown().contains("\"accounts\"") && shown().contains(number));
        // Pulling twice must not create accounts; only the one created above exists.
        assertEquals(1, server.users.get("0851").accounts.size());
    }
}
