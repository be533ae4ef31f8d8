/*
 * A feedback form built on BaseCreateFgm that uses its own lyo_suggest layout and hides the photo
 * gallery. Submit sends the text box content with a BookRequest and closes the fragment once the
 * request reaches startWith. Empty text shows a toast instead of sending.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.fragment.base.BaseCreateFgm;
import com.ellavo.net.BookRequest;

import net.NetResponse;

public class SuggestFgm extends BaseCreateFgm {

    private void initView() {
        setTitle(getString(R.string.str_app_text64));
        // Hides the gallery and its divider.
        hideGallery();
        findView(R.id.btn_app_submit).setOnClickListener(submitListener);
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_app_submit:
                        // The text is not trimmed, so text made only of spaces counts as non-empty
                        // and is sent.
                        if (contentEdit.getText().toString().isEmpty()) {
                            showToast(getString(R.string.str_app_text89));
                        } else {
                            submitSuggestion();
                        }
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    private void submitSuggestion() {
        // start, stop and stopWith are empty, so no loading state is shown, and the form simply
        // stays open unless startWith runs.
        new BookRequest(contentEdit.getText().toString(), new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {

            }

            @Override
            public void startWith(NetResponse response) {
                finish();
            }

            @Override
            public void stop() {

            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });
    }

    /**
     * Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Because the layout is set first, BaseCreateFgm.onCreate sees getLayoutId() >= 0 and
        // skips its default lyo_base_create_fgm.
        setContentLayout(R.layout.lyo_suggest);
        super.onCreate(savedInstanceState);
        try {
            initView();
        } catch (Exception e) {
            handleError(e);
        }
    }
}
