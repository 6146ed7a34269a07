/*
 * Checks ProductRepository against the gateway catalogue of the stub server: list versus detail on
 * screen, the progress view around a call, the fixed product after an application, and an offset
 * report that changes nothing on screen.
 */
package com.melmera.dauist;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.melmera.dauist.account.ProductRepository;

import org.junit.Test;

public class ProductRepositoryTest extends BaseTest {

    private ProductRepository products() {
        return activity.productRepository;
    }

    @Test
    public void productListAndDetailComeFromTheGatewayCatalogue() throws Exception {
        login("0841");
        products().getProductList();
        waitFor(() -> shown().contains("\"list\"") && shown().contains("Cash 14"));
        products().getproductDetail("1");
        // Read right after the call, before any answer, so the progress view must be visible while
        // the request is pending.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        // The detail for id "1" must replace the list, so "Cash 14" disappears; the progress view
        // is hidden again after that.
        waitFor(() -> shown().contains("Cash 7") && !shown().contains("Cash 14"));
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void appliedProductIsTheFixedProduct() throws Exception {
        login("0842");
        products().getFixedProduct();
        settle();
        // Applying for 1500000 over 14 days opens an order in status reviewing.
        products().applyProduct("2", 1500000, 14, "new");
        waitFor(() -> shown().contains("\"status\":\"reviewing\""));
        // The order id is taken from the server's record, so the check below does not depend on
        // how the app numbers orders.
        String orderId = server.users.get("0842").application.getString("order_id");
        // Blanks the result view so the wait can only match the getFixedProduct answer.
        activity.loadSuccess("");
        products().getFixedProduct();
        waitFor(() -> shown().contains(orderId) && shown().contains("\"loan_amount\":1500000"));
    }

    @Test
    public void productOffsetIsReportedAndNothingShown() throws Exception {
        login("0843");
        String before = shown();
        products().upProductOffset("2", 5);
        settle();
        // The report carries the offset and product id; the screen must stay exactly as it was
        // before the call.
        assertEquals(5, server.reports.get(0).getIntValue("offset"));
        assertEquals("2", server.reports.get(0).getString("product_id"));
        assertEquals(before, shown());
    }
}
