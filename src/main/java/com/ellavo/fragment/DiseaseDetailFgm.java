/*
 * Shows one disease's treatment detail and, when opened with AiLiaoFgm as caller, lets the user
 * save it as an AiLiaoEntity. If no disease was handed in through setDisease, initViews fetches it
 * with a DiseaseByAttrRequest, and the response handler calls showDetail; otherwise showDetail
 * runs at once. showDetail parses the disease content as JSON into detail, binds it to the root
 * view, lists the day-one acupoints and collects their names. The add button reads both detail and
 * acupointNames, so it depends on showDetail having finished. Tapping an acupoint looks it up by
 * name and opens its detail page.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.AiJiuQuXueEntity;
import com.ellavo.entity.AiLiaoEntity;
import com.ellavo.entity.DiseaseEntity;
import com.ellavo.entity.XueWeiEntity;
import com.ellavo.entity.XueWeiEntity2;
import com.ellavo.entity.ZhiLiaoEntity;
import com.ellavo.net.DiseaseByAttrRequest;
import com.ellavo.net.XueWeiListRequest;

import entities.NotifyUpdateEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mapping.ConnectionMappings.ConnectionHandler;

import net.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonUtils;

import view.CButton;
import view.CLinearLayout;

public class DiseaseDetailFgm extends BaseFragment {
    private String diseaseId;
    private String diseaseName = "";
    /**
     * Semicolon-separated names of the day-one acupoints, built up in showDetail and stored with
     * the saved entry.
     */
    private String acupointNames="";
    /**
     * Set by the opening page; only AiLiaoFgm.class makes the add button visible.
     */
    private Class callerClass;
    /**
     * Either supplied before creation through setDisease or filled in by loadDisease's response.
     */
    private DiseaseEntity disease;
    private CLinearLayout jiuxuLayout;
    private CLinearLayout aijiuLayout;
    private CLinearLayout heightLayout;
    private CButton addButton;
    private int sortOrder = 0;
    /**
     * Parsed from the disease content in showDetail; it stays null until that parse succeeds.
     */
    ZhiLiaoEntity detail;

    /**
     * 加号点击监听器
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.btn_app_add: {
                        setLoading(true);

                        // The entry takes the disease title, the overview text from the parsed
                        // detail and the day-one acupoint names. It is saved with save(), and the
                        // page closes right after.
                        AiLiaoEntity ailiao = new AiLiaoEntity();
                        ailiao.setName(disease.getTitle());
                        ailiao.setType(0);
                        // detail is set only after showDetail parses successfully; if this is
                        // tapped before then, handleError receives the exception. A JSON failure
                        // hides this button.
                        ailiao.setIntro(detail.get概述());
                        ailiao.setXuewei(acupointNames);
                        ailiao.save();

                        // 关闭本页
                        finish();
                        break;
                    }
                }
            } catch (Exception ex) {
                handleError(ex);
            }
        }
    };

    /**
     * 初始化视图
     */
    private void initViews() {
        jiuxuLayout = (CLinearLayout) findView(R.id.lyo_app_jiuxu);
        heightLayout = (CLinearLayout) findView(R.id.lyo_app_height);
        aijiuLayout = (CLinearLayout) findView(R.id.lyo_app_aijiu);

        addButton = (CButton) findView(R.id.btn_app_add);
        addButton.setOnClickListener(addClickListener);

        // This is the only place in this class that makes the button visible.
        if (callerClass == AiLiaoFgm.class) {
            addButton.setVisibility(View.VISIBLE);
        }

        // With no disease supplied, the detail is drawn later from the request's response instead
        // of now.
        if (disease == null) {
            // 加载疾病
            loadDisease();
        } else {
            showDetail();
        }
    }

    /**
     * 显示详情
     */
    private void showDetail() {
        setTitle(disease.getTitle());

        try {
            // The 【 and 】 brackets are stripped from the stored content before it is parsed. A
            // JSONObject parse failure lands in the catch below.
            String content = disease.getContent().replace("【", "").replace("】", "");
            JSONObject dis = new JSONObject(content);
            detail = JsonUtils.fromJsonObject(dis, ZhiLiaoEntity.class);
            // Puts the parsed fields onto the page's views through the entity's view mapping.
            detail.getViewMapping().bind(rootView);


            List<AiJiuQuXueEntity> aijiuquxue = detail.get艾灸取穴();
            // Sorts the list in place by the compareTo of getShunxu(), so day-one rows are added
            // to the page in that order. compare simply delegates to compareByOrder.
            Collections.sort(aijiuquxue, new Comparator<AiJiuQuXueEntity>() {
                public int compareByOrder(AiJiuQuXueEntity aijiu1, AiJiuQuXueEntity aijiu2) {
                    return aijiu1.getShunxu().compareTo(aijiu2.getShunxu());
                }

                @Override
                public int compare(AiJiuQuXueEntity aijiu1, AiJiuQuXueEntity aijiu2) {
                    return compareByOrder(aijiu1, aijiu2);
                }
            });
            // 解析穴位
            for (int i = 0; i < aijiuquxue.size(); i++) {
                final AiJiuQuXueEntity acupoint = aijiuquxue.get(i);

                // Every acupoint gets its own inflated cell bound to its fields, but only day-one
                // cells are attached to the page below.
                View acupoint_layout = LayoutInflater.from(getAppContext()).inflate(R.layout.cell_xuewei, null);
                acupoint.getViewMapping().bind(acupoint_layout);

                // 绑定点击事件
                acupoint_layout.findViewById(R.id.tv_app_xuewei).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks the acupoint up by its name. On a non-empty result, the first
                        // match's content JSON becomes the XueWeiEntity2 of a new
                        // AcupointDetailFgm. A null or empty result opens nothing.
                        new XueWeiListRequest(acupoint.get穴位名(), new ConnectionHandler() {
                            @Override
                            public void start() {
                                DiseaseDetailFgm.this.showLoading();
                            }

                            @Override
                            public void startWith(final NetResponse result) {
                                List<XueWeiEntity> xueweis = (List<XueWeiEntity>) result.data;
                                if (xueweis != null && xueweis.size() != 0) {
                                    AcupointDetailFgm fgm = new AcupointDetailFgm();
                                    fgm.setXueWei(JsonUtils.fromJson(xueweis.get(0).getContent(), XueWeiEntity2.class));
                                    showFragment(fgm);
                                }
                            }

                            @Override
                            public void stopWith(NetResponse result) {
                            }

                            @Override
                            public void stop() {
                                hideLoading();
                            }
                        });
                    }
                });


                 // Only rows whose 灸序 equals 第1天 are shown and named. For example, day-one rows A
                 // then B give acupointNames "A;B", because the separator is added only once a
                 // name is already there.
                 if ("第1天".equals(acupoint.get灸序())) {
                     if (!TextUtils.isEmpty(acupointNames))
                         acupointNames += ";";
                     acupointNames += acupoint.get穴位名();
                     aijiuLayout.addView(acupoint_layout);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Without a parsed detail there is nothing to save.
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * 加载疾病
     */
    private void loadDisease() {
        // Queries by diseaseName, which defaults to an empty string, and by diseaseId. Loading is
        // on from start until stop.
        new DiseaseByAttrRequest(diseaseName, diseaseId, new ConnectionHandler() {
            @Override
            public void start() {
                DiseaseDetailFgm.this.setLoading(true);
            }

            @Override
            public void startWith(final NetResponse result) {
                // The response data is taken as the disease and drawn immediately.
                disease = (DiseaseEntity) result.data;

                showDetail();
            }

            @Override
            public void stopWith(NetResponse result) {

            }

            @Override
            public void stop() {
                DiseaseDetailFgm.this.setLoading(false);
            }
        });
    }

    /**
     * 设置疾病
     */
    public void setDisease(DiseaseEntity disease) {
        // Call this before onCreate so the detail is drawn without a network request.
        this.disease = disease;
    }

    /**
     * 通知处理
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity update) {
        try {
            super.onNotifyUpdate(update);

            switch (update.getNotifyTag()) {
                case "notify_create":
                    break;
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    /**
     * 设置caller类
     *
     * @param clazz 类
     */
    public void setCallerClass(Class clazz) {
        // Compared against AiLiaoFgm.class in initViews, so it must be set before onCreate to take
        // effect.
        this.callerClass = clazz;
    }

    /**
     * on create
     */
    @Override
    public void onCreate(Bundle bundle) {
        // The layout comes first, then super.onCreate, then initViews, which reads callerClass and
        // disease. Both setters must therefore have run already.
        this.setContentLayout(R.layout.lyo_disease_detail_fgm);

        super.onCreate(bundle);

        try {
            initViews();

            sendNotify("notify_create");
        } catch (Exception ex) {
            handleError(ex);
        }
    }
}
