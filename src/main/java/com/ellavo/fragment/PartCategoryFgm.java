/*
 * Lets the user pick a body region on a front or back diagram and opens the matching disease list.
 * Each region view gets partTouchListener. On finger release it swaps the front (ivFace) or back
 * (ivBack) diagram image to highlight the region, then shows a DiseaseListFgm set up with a
 * category id and a title string. partClickListener handles two buttons: change, which flips which
 * diagram layout is visible, and query, which opens PartListFgm. initViews looks up and wires all
 * views and is called from onCreate before notify_create is sent.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;

import view.CImageView;
import view.CRelativeLayout;

public class PartCategoryFgm extends BaseFragment {

    /**
     * The two diagram containers. After a toggle, one is VISIBLE and the other GONE.
     */
    private CRelativeLayout lytBack, lytFace;
    /**
     * Diagram images whose resource is replaced to highlight the touched region: ivFace for front
     * regions, ivBack for back regions.
     */
    private CImageView ivFace, ivBack;

    /**
     * Handles every body region. It returns true for each event, so a view's own touch handling
     * never runs. As a result, the click listener also attached to the regions does not fire for
     * them, and every region action goes through this listener.
     */
    private View.OnTouchListener partTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                // Only the release of a press opens the list, so a single press opens it once.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    // Returning true for the down event keeps the later move and up events of the
                    // same gesture coming to this listener.
                    return true;
                }
                // A new list fragment is made for each release, given its category and title, and
                // then shown. Its title always comes from this fragment's string resources.
                DiseaseListFgm diseaseListFgm = new DiseaseListFgm();
                switch (v.getId()) {
                    // Front and back cases for the same region share a category and title. For
                    // example, tv_app_head and tv_app_head_b both pass 48 with str_app_text94, but
                    // the first changes ivFace and the second changes ivBack.
                    case R.id.tv_app_head:
                        // The highlight is set before the list is shown, and nothing in this class
                        // restores the diagram image afterward.
                        ivFace.setImageResource(R.mipmap.ic_tou);
                        diseaseListFgm.setCategory("48");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text94));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_jing:
                        ivFace.setImageResource(R.mipmap.ic_jing);
                        diseaseListFgm.setCategory("49");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text95));
                        showFragment(diseaseListFgm);
                        break;
                    // The left and right views of a paired region fall into one case, so either
                    // side opens the same list with the same image.
                    case R.id.tv_app_jian_l:
                    case R.id.tv_app_jian_r:
                        ivFace.setImageResource(R.mipmap.ic_jian);
                        ivFace.setImageResource(R.mipmap.ic_jian);
                        diseaseListFgm.setCategory("50");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text96));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_xiong:
                        ivFace.setImageResource(R.mipmap.ic_xiong);
                        diseaseListFgm.setCategory("51");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text97));
                        showFragment(diseaseListFgm);
                        break;
                    // The arm pair passes 14, and the back arm pair passes the same value.
                    case R.id.tv_app_bi_l:
                    case R.id.tv_app_bi_r:
                        ivFace.setImageResource(R.mipmap.ic_bi);
                        diseaseListFgm.setCategory("14");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text98));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_fu:
                        ivFace.setImageResource(R.mipmap.ic_fu);
                        diseaseListFgm.setCategory("53");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text99));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_ying:
                        ivFace.setImageResource(R.mipmap.ic_ying);
                        diseaseListFgm.setCategory("57");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text100));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_tui_l:
                    case R.id.tv_app_tui_r:
                        ivFace.setImageResource(R.mipmap.ic_tui);
                        diseaseListFgm.setCategory("56");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text101));
                        showFragment(diseaseListFgm);
                        break;
                    // From here on the cases belong to the back diagram. Here, bei, yao and gang
                    // exist only on this side and pass categories no front case uses.
                    case R.id.tv_app_head_b:
                        ivBack.setImageResource(R.mipmap.ic_tou_b);
                        diseaseListFgm.setCategory("48");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text94));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_jing_b:
                        ivBack.setImageResource(R.mipmap.ic_jing_b);
                        diseaseListFgm.setCategory("49");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text95));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_jian_l_b:
                    case R.id.tv_app_jian_r_b:
                        ivBack.setImageResource(R.mipmap.ic_jian_b);
                        diseaseListFgm.setCategory("50");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text96));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_bi_l_b:
                    case R.id.tv_app_bi_r_b:
                        ivBack.setImageResource(R.mipmap.ic_bi_b);
                        diseaseListFgm.setCategory("14");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text98));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_bei:
                        ivBack.setImageResource(R.mipmap.ic_bei_b);
                        diseaseListFgm.setCategory("52");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text102));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_yao:
                        ivBack.setImageResource(R.mipmap.ic_yao);
                        diseaseListFgm.setCategory("54");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text103));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_gang:
                        ivBack.setImageResource(R.mipmap.ic_gang);
                        diseaseListFgm.setCategory("58");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text104));
                        showFragment(diseaseListFgm);
                        break;
                    case R.id.tv_app_tui_l_b:
                    case R.id.tv_app_tui_r_b:
                        ivBack.setImageResource(R.mipmap.ic_tui_b);
                        diseaseListFgm.setCategory("56");
                        diseaseListFgm.setListTitle(PartCategoryFgm.this.getString(R.string.str_app_text101));
                        showFragment(diseaseListFgm);
                        break;
                }
            } catch (Exception e) {
                // Failures are reported through handleError, and the event is still consumed by
                // the return below.
                handleError(e);
            }
            // Every event is consumed, whether it is handled, ignored by the switch, or failed.
            return true;
        }
    };

    /**
     * Covers only the change and query buttons. The region views attached to it have no case here.
     */
    private View.OnClickListener partClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_app_change:
                        // Toggle between the front and back body views
                        if (lytBack.getVisibility() == View.VISIBLE) {
                            lytFace.setVisibility(View.VISIBLE);
                            lytBack.setVisibility(View.GONE);
                        } else {
                            lytFace.setVisibility(View.GONE);
                            lytBack.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.btn_app_query:
                        showFragment(new PartListFgm());
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    /**
     * Must run before any touch arrives, since the listeners use the lytBack, lytFace, ivFace and
     * ivBack fields assigned here.
     */
    private void initViews() {
        findView(R.id.btn_app_change).setOnClickListener(partClickListener);
        findView(R.id.btn_app_query).setOnClickListener(partClickListener);

        // These four fields are assigned before any region listener is attached below.
        lytBack = (CRelativeLayout) findView(R.id.lyo_app_back);
        lytFace = (CRelativeLayout) findView(R.id.lyo_app_face);
        ivFace = (CImageView) findView(R.id.iv_app_face);
        ivBack = (CImageView) findView(R.id.iv_app_back);

        // Each region receives the same pair of listeners, front view and back view alike. Left
        // and right copies of paired regions are wired separately.
        findView(R.id.tv_app_head).setOnClickListener(partClickListener);
        findView(R.id.tv_app_head).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_head_b).setOnClickListener(partClickListener);
        findView(R.id.tv_app_head_b).setOnTouchListener(partTouchListener);

        findView(R.id.tv_app_jing).setOnClickListener(partClickListener);
        findView(R.id.tv_app_jing).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_jing_b).setOnClickListener(partClickListener);
        findView(R.id.tv_app_jing_b).setOnTouchListener(partTouchListener);

        findView(R.id.tv_app_jian_l).setOnClickListener(partClickListener);
        findView(R.id.tv_app_jian_l).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_jian_l_b).setOnClickListener(partClickListener);
        findView(R.id.tv_app_jian_l_b).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_jian_r).setOnClickListener(partClickListener);
        findView(R.id.tv_app_jian_r).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_jian_r_b).setOnClickListener(partClickListener);
        findView(R.id.tv_app_jian_r_b).setOnTouchListener(partTouchListener);

        findView(R.id.tv_app_xiong).setOnClickListener(partClickListener);
        findView(R.id.tv_app_xiong).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_bei).setOnClickListener(partClickListener);
        findView(R.id.tv_app_bei).setOnTouchListener(partTouchListener);

        findView(R.id.tv_app_bi_l).setOnClickListener(partClickListener);
        findView(R.id.tv_app_bi_l).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_bi_l_b).setOnClickListener(partClickListener);
        findView(R.id.tv_app_bi_l_b).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_bi_r).setOnClickListener(partClickListener);
        findView(R.id.tv_app_bi_r).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_bi_r_b).setOnClickListener(partClickListener);
        findView(R.id.tv_app_bi_r_b).setOnTouchListener(partTouchListener);

        findView(R.id.tv_app_fu).setOnClickListener(partClickListener);
        findView(R.id.tv_app_fu).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_yao).setOnClickListener(partClickListener);
        findView(R.id.tv_app_yao).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_ying).setOnClickListener(partClickListener);
        findView(R.id.tv_app_ying).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_gang).setOnClickListener(partClickListener);
        findView(R.id.tv_app_gang).setOnTouchListener(partTouchListener);

        findView(R.id.tv_app_tui_l).setOnClickListener(partClickListener);
        findView(R.id.tv_app_tui_l).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_tui_l_b).setOnClickListener(partClickListener);
        findView(R.id.tv_app_tui_l_b).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_tui_r).setOnClickListener(partClickListener);
        findView(R.id.tv_app_tui_r).setOnTouchListener(partTouchListener);
        findView(R.id.tv_app_tui_r_b).setOnClickListener(partClickListener);
        findView(R.id.tv_app_tui_r_b).setOnTouchListener(partTouchListener);
    }

    /**
     * Runs the base handling first. Neither switch branch adds work for the notify_create tag.
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {
                case "notify_create":
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is given before super.onCreate, and initViews finds its views in it.
        setContentLayout(R.layout.lyo_part_category_fgm);
        super.onCreate(savedInstanceState);
        try {
            // Views are wired on every create, with no login check.
            initViews();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }
}
