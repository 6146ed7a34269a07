/*
 * Checks ProfileRepository against the stub server. Each profile section is saved, then read back
 * until its value shows. The static checkData validators are tested for the first missing field.
 * An image upload must come back byte for byte from the answered URL. OCR needs a biz token the
 * server issued, face checks answer from their inputs, and a repayment certificate is stored under
 * the user's profile. Tests use separate mobiles, and every test gets a fresh server.
 */
package com.melmera.dauist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.melmera.dauist.account.ProfileRepository;
import com.melmera.dauist.model.BankInfo;
import com.melmera.dauist.model.ContactInfo;
import com.melmera.dauist.model.PersonInfo;
import com.melmera.dauist.model.SocialAccount;
import com.melmera.dauist.model.TaxCard;
import com.melmera.dauist.model.WorkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

public class ProfileRepositoryTest extends BaseTest {

    private ProfileRepository profile() {
        return activity.profileRepository;
    }

    /**
     * Temporary JPEG-named file holding the given bytes, used as an upload body.
     */
    private File file(byte[] bytes) throws Exception {
        File file = File.createTempFile("image", ".jpg");
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * The user's profile map on the server is read live, so a save must add exactly one new key.
     * Saving a section that is already present leaves the size unchanged, and the wait times out.
     */
    private void saveAndReadBack(Runnable save, Runnable read, String value) throws Exception {
        Map<?, ?> saved = server.users.get("0871").profile;
        int before = saved.size();
        save.run();
        waitFor(() -> saved.size() == before + 1);
        // Lets the save's own callback finish before the view is blanked, so its text cannot
        // satisfy the read-back wait.
        settle();
        activity.loadSuccess("");
        read.run();
        waitFor(() -> shown().contains(value));
    }

    @Test
    public void applyLoanCreatesAnOrder() throws Exception {
        login("0870");
        profile().applyLoan(2, 14);
        waitFor(() -> shown().contains("\"order_id\":\"O1\""));
        // The order must keep the 14-day period that was passed in.
        assertEquals(14, server.orders.get("O1").getIntValue("period"));
    }

    @Test
    public void eachProfileSectionIsSavedAndReadBack() throws Exception {
        login("0871");
        ProfileRepository p = profile();
        // Each section is saved once, which is what keeps every save adding a new key to the
        // profile map.
        saveAndReadBack(() -> p.profileBank("BCA", "1234567"), p::getBankInfo, "1234567");
        saveAndReadBack(() -> p.profileContact("4", "021", "Jl. A", "Ani", "mother", "0811", "Budi", "brother", "0812",
                "Cici", "friend", "0813", "DKI", "Jakarta", "Menteng", "Gondangdia"), p::getContact, "Gondangdia");
        saveAndReadBack(() -> p.profileIdcard("http://x/front", "http://x/face"), p::getIdCard, "http://x/face");
        saveAndReadBack(() -> p.profilePersonInfo("Ani", "3171", "F", "1990-01-01", "DKI", "Jakarta", "Menteng",
                "Gondangdia", "Jl. A", "single", "no", "bachelor", ""), p::getPersonInfo, "\"card_no\":\"3171\"");
        saveAndReadBack(() -> p.profileWork("employee", "PT A", "021", "Jl. B", "2020-01", "9000000", "25", "DKI",
                "Jakarta", "Menteng", "Gondangdia", "http://x/proof"), p::getWorkInfo, "PT A");
        saveAndReadBack(() -> p.raiseSocialAccount("wa-0871", "fb", "ig"), p::getSocialAccount, "\"whatsapp\":\"wa-0871\"");
        saveAndReadBack(() -> p.raiseTaxCard("npwp", "taxpw1"), p::getTaxCard, "npwp");
        saveAndReadBack(() -> p.raiseWorkProof("http://x/cert", "http://x/card"), () -> {
            // getLatestDialog() is null if no dialog was ever shown, so this expects the
            // work-proof save to open a dialog and close it before the read starts.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            p.getWorkProof();
        }, "http://x/card");
    }

    @Test
    public void checkDataNamesTheFirstMissingFieldAndNothingIsSent() throws Exception {
        // Each validator returns the string resource of the first missing field; an empty string
        // and null both count as missing.
        assertEquals(R.string.please_input_bank_number, BankInfo.checkData("BCA", ""));
        assertEquals(R.string.please_input_password, TaxCard.checkData("npwp", null));
        assertEquals(R.string.please_input_whatsapp, SocialAccount.checkData("", "fb", "ig"));
        assertEquals(R.string.please_input_contact_two_phone, ContactInfo.chechData("4", "021", "Jl. A", "Ani", "mother",
                "0811", "Budi", "brother", "", "Cici", "friend", "0813", "DKI", "Jakarta", "Menteng", "Gondangdia"));
        // 0 means every required field is present; here the last argument may be null.
        assertEquals(0, PersonInfo.checkData("Ani", "3171", "F", "1990-01-01", "DKI", "Jakarta", "Menteng", "Gondangdia",
                "Jl. A", "single", "no", "bachelor", null));
        assertEquals(R.string.please_input_education, PersonInfo.checkData("Ani", "3171", "F", "1990-01-01", "DKI",
                "Jakarta", "Menteng", "Gondangdia", "Jl. A", "single", "no", "", null));
        assertEquals(R.string.please_input_certificate_url, WorkInfo.checkData("employee", "PT A", "021", "Jl. B",
                "2020-01", "9000000", "25", "DKI", "Jakarta", "Menteng", "Gondangdia", ""));
        // An empty account is refused locally, and the message goes to the result view.
        profile().raiseTaxCard("", "taxpw1");
        assertEquals(activity.getString(R.string.please_input_account), shown());
        settle();
        // No login here, so the two paths are the ones sent during launch; the refused save adds
        // none.
        assertEquals(2, server.paths.size());
    }

    @Test
    public void uploadedImageIsServedAtTheAnsweredUrl() throws Exception {
        login("0872");
        // Includes 0xff and a CR LF pair, so any text conversion of the upload would change the
        // bytes.
        byte[] bytes = {1, 2, 3, (byte) 0xff, 13, 10};
        profile().uploadIamge(file(bytes));
        waitFor(() -> shown().contains("\"url\""));
        // The answered URL is fetched directly, and the bytes must match what was uploaded.
        assertArrayEquals(bytes, new URL(JSON.parseObject(shown()).getString("url")).openStream().readAllBytes());
    }

    @Test
    public void ocrReadsOnlyWithAnIssuedBizToken() throws Exception {
        login("0873");
        profile().getBizToken();
        waitFor(() -> shown().contains("biz_token"));
        String bizToken = JSON.parseObject(shown()).getString("biz_token");
        // A token the server never issued gets the id_card_fail toast.
        profile().ocrIdCard("forged", file(new byte[] {7}));
        waitFor(() -> activity.getString(R.string.id_card_fail).equals(toast()));
        profile().ocrIdCard(bizToken, file(new byte[] {7, 8}));
        // image_size 2 matches the two-byte file, showing that the server read the actual upload.
        waitFor(() -> shown().contains("\"result\":1001") && shown().contains("\"image_size\":2"));
    }

    @Test
    public void faceChecksAnswerFromWhatTheyReceive() throws Exception {
        login("0874");
        profile().faceVerify("delta", file(new byte[] {1}), file(new byte[] {2}));
        // Non-empty delta and images pass; stFaceVerify with an empty delta must fail.
        waitFor(() -> shown().contains("\"passed\":true"));
        profile().stFaceVerify("{\"delta\":\"\"}");
        waitFor(() -> shown().contains("\"passed\":false"));
    }

    @Test
    public void repaymentCertificateIsStored() throws Exception {
        login("0875");
        profile().submitCertificate("http://x/receipt", "paid");
        // The certificate is stored in the profile map under its request path, together with its
        // remark.
        waitFor(() -> server.users.get("0875").profile.containsKey("/user/up_repayment_certificate"));
        assertEquals("paid", server.users.get("0875").profile.get("/user/up_repayment_certificate").getString("remark"));
    }
}
