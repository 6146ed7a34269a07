/*
 * Wires the launcher screen to the presenters. onCreate finds the progress and result views,
 * builds each presenter with the activity as both its context and its view, and then starts two
 * home-page requests. Answers come back through the four BaseView callbacks, which touch only
 * those two views. The views must therefore be found before any presenter starts a request.
 */
package com.melmera.dauist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melmera.dauist.account.AccountPresenter;
import com.melmera.dauist.account.IndexPresenter;
import com.melmera.dauist.account.ProductRepository;
import com.melmera.dauist.account.ProfileRepository;
import com.melmera.dauist.account.VirtualAccountPresenter;
import com.melmera.dauist.base.BaseView;

/**
 * The launcher screen: creates the presenters with itself as their view, reports the device and loads the home
 * page; shows each result as JSON and each failure message, with a progress view while a request runs.
 */
public class MainActivity extends Activity implements BaseView {

    /**
     * These fields are package-private so tests in this package, such as AccountPresenterTest, can
     * drive the presenters directly.
     */
    AccountPresenter accountPresenter;
    IndexPresenter indexPresenter;
    ProductRepository productRepository;
    ProfileRepository profileRepository;
    VirtualAccountPresenter virtualAccountPresenter;

    private ProgressBar progress;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progress = findViewById(R.id.progress);
        result = findViewById(R.id.result);
        accountPresenter = new AccountPresenter(this, this);
        indexPresenter = new IndexPresenter(this, this);
        productRepository = new ProductRepository(this, this);
        profileRepository = new ProfileRepository(this, this);
        virtualAccountPresenter = new VirtualAccountPresenter(this, this);
        // Both calls run last in onCreate, after every view and presenter above is set, because
        // their callbacks write to progress and result.
        indexPresenter.activeDevice();
        indexPresenter.getIndex(true);
    }

    @Override
    public void loadBefore(int type) {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSuccess(Object data) {
        // The model is pretty-printed as JSON, so a test can look for a pair such as "code":"0" in
        // the shown text.
        result.setText(JSON.toJSONString(data, true));
    }

    @Override
    public void loadFailed(String msg) {
        result.setText(msg);
    }

    @Override
    public void loadAfter() {
        progress.setVisibility(View.GONE);
    }
}
