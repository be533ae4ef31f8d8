/*
 * Runs one keyword against both the user search and the question search and shows up to four
 * titles of each in two separate sections. onSearch stores the keyword, raises the search counter,
 * clears both sections and sends both requests; each reply fills only its own list and reveals its
 * own section. The counter makes replies to older searches return early, and the shared pending
 * count keeps the loading flag on until every request has stopped. The "more" links open SearchFgm
 * with the stored keyword to show the full list of one kind.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import mapping.ConnectionMappings.ConnectionHandler;

import com.ellavo.R;
import com.ellavo.entity.QuestionEntity;
import com.ellavo.entity.UserEntity;
import com.ellavo.fragment.base.BaseSearchFgm;
import com.ellavo.net.QuestionSearchRequest;
import com.ellavo.net.UserSearchRequest;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import view.CLinearLayout;
import view.CTextView;

public class SearchCategoryFgm extends BaseSearchFgm {
    private CLinearLayout questionSection, masterSection;
    private CLinearLayout questionListView, masterListView;
    private View questionMoreView, masterMoreView;
    /**
     * Keyword of the latest search, handed to SearchFgm when a "more" link is tapped.
     */
    private String keyword;
    /**
     * searches numbers each onSearch call so that replies can check they are still current;
     * pending counts the requests that have started but not stopped, across all searches.
     */
    private int searches, pending;

    private void initViews() {
        setTitle(getString(R.string.str_app_text44));
        questionMoreView = findView(R.id.tv_app_question_more);
        questionMoreView.setOnClickListener(clickListener);
        masterMoreView = findView(R.id.tv_app_master_more);
        masterMoreView.setOnClickListener(clickListener);
        masterListView = (CLinearLayout) findView(R.id.lv_search_master);
        questionListView = (CLinearLayout) findView(R.id.lv_search_question);
        masterSection = (CLinearLayout) findView(R.id.lyo_app_master);
        questionSection = (CLinearLayout) findView(R.id.lyo_app_question);
    }

    /**
     * Empties both lists and hides both sections, so a search whose replies are empty or dropped
     * leaves the screen blank.
     */
    private void clearLists() {
        questionListView.removeAllViews();
        masterListView.removeAllViews();
        masterSection.setVisibility(View.GONE);
        questionSection.setVisibility(View.GONE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.tv_app_master_more:
                        // The boolean picks the kind: true lists users, false lists questions.
                        SearchFgm doctors = new SearchFgm();
                        doctors.setSearch(keyword, true);
                        showFragment(doctors);
                        break;
                    case R.id.tv_app_question_more:
                        SearchFgm questions = new SearchFgm();
                        questions.setSearch(keyword, false);
                        showFragment(questions);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    private void refreshData() {

    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":
                    refreshData();
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    protected void onSearch(String keyword) {
        // Both requests run in parallel and each fills only its own section. Their order of
        // arrival does not matter; replies to an earlier search are dropped.
        this.keyword = keyword;
        // Each request captures this number. Example: the first search gets 1 and the second gets
        // 2; a late reply to the first sees searches == 2 and returns without drawing.
        final int search = ++searches;
        clearLists();
        new UserSearchRequest(keyword, new ConnectionHandler() {
            @Override
            public void start() {
                // Both requests share one loading flag, which stays set until every request has
                // stopped.
                pending++;
                loading = true;
            }

            @Override
            public void startWith(NetResponse response) {
                // A stale reply draws nothing, but its start and stop still move pending.
                if (search != searches) return;
                LayoutInflater inflater = LayoutInflater.from(getAppContext());
                List<UserEntity> datas = (List<UserEntity>) response.data;
                // At most four rows are drawn: 6 results draw 4, 3 results draw 3.
                int size = datas.size() > 4 ? 4 : datas.size();

                for (int i = 0; i < size; i++) {
                    final UserEntity user = datas.get(i);
                    View view = inflater.inflate(R.layout.cell_search, null);
                    ((CTextView) view.findViewById(R.id.tv_app_content)).setText(user.getTitle());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuestionDoctorListFgm fragment = new QuestionDoctorListFgm();
                            fragment.setUserId(user.getId());
                            showFragment(fragment);
                        }
                    });
                    masterListView.addView(view);
                }

                // With zero results the section stays hidden. The more link appears only above
                // four results: 5 results show 4 rows plus the link, exactly 4 show no link.
                masterSection.setVisibility(datas.size() > 0 ? View.VISIBLE : View.GONE);
                masterMoreView.setVisibility(datas.size() <= 4 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void stop() {
                // Example: both requests have started, so pending is 2; the first stop leaves 1
                // and loading stays true, the second leaves 0 and clears it. A search started
                // before the old requests stopped adds to the same count.
                loading = --pending > 0;
            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });

        new QuestionSearchRequest(keyword, new ConnectionHandler() {
            @Override
            public void start() {
                pending++;
                loading = true;
            }

            @Override
            public void startWith(NetResponse response) {
                // Same staleness check and four-row limit as the user search, applied to the
                // question section.
                if (search != searches) return;
                LayoutInflater inflater = LayoutInflater.from(getAppContext());
                List<QuestionEntity> datas = (List<QuestionEntity>) response.data;
                int size = datas.size() > 4 ? 4 : datas.size();
                for (int i = 0; i < size; i++) {
                    final QuestionEntity question = datas.get(i);
                    View view = inflater.inflate(R.layout.cell_search, null);
                    ((CTextView) view.findViewById(R.id.tv_app_content)).setText(question.getTitle());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuestionDoctorDetailFgm fragment = new QuestionDoctorDetailFgm();
                            // The detail screen receives the whole question entity, not only its
                            // id.
                            fragment.setQuestion(question);
                            showFragment(fragment);
                        }
                    });
                    questionListView.addView(view);
                }

                questionSection.setVisibility(datas.size() > 0 ? View.VISIBLE : View.GONE);
                questionMoreView.setVisibility(datas.size() <= 4 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void stop() {
                loading = --pending > 0;
            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_search_category_fgm);
        super.onCreate(savedInstanceState);

        try {
            initViews();
            // notify_create reaches onNotifyUpdate, which calls refreshData; the lists here are
            // filled by onSearch.
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }
}
