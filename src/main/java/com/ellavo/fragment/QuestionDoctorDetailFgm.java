/*
 * Shows one question as a list header above its paged comments, and lets a logged-in user reply.
 * The parent passes the question in through setQuestion before the fragment is created. onCreate
 * builds the header, the dialogs and the sound player, then broadcasts notify_create;
 * onNotifyUpdate answers that tag by binding the header and loading page 1 of comments. Replies go
 * through sendComment, which picks the request target by whether a comment is being answered. A
 * successful post rebinds the header, reloads from page 1 and hides the input, and a thread update
 * for the same question id swaps in the new question.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mapping.ConnectionMappings;

import audio.AudioPlayer;

import com.ellavo.R;
import com.ellavo.entity.CommentEntity;
import com.ellavo.entity.QuestionEntity;
import com.ellavo.entity.UserEntity;
import com.ellavo.fragment.base.BaseInputFgm;
import com.ellavo.net.CommentListRequest;
import com.ellavo.net.GoodsCommentRequest;
import com.galrolor.baselibrary.dialog.ConfirmDialog;
import com.galrolor.baselibrary.dialog.ShareDialog;

import entities.NotifyUpdateEntity;

import java.util.List;

import net.NetResponse;

import obj.ViewHolder;

/*
 * Q&A question detail.
 *
 * Key points:
 *   (1) parent list pushes a QuestionEntity via setQuestion(...).
 *   (2) comments loaded via CommentListRequest.
 *   (3) send via GoodsCommentRequest.
 */
public class QuestionDoctorDetailFgm extends BaseInputFgm<CommentEntity> {

    /**
     * Never assigned in this class, so the delete and edit buttons in setupViews are never shown
     * unless something assigns it first.
     */
    private UserEntity user;
    /**
     * Must be set through setQuestion before onCreate, because header binding, comment paging and
     * both post paths read it or its id.
     */
    private QuestionEntity question;
    /**
     * Created in setupViews and stopped in onDestroy; both the header sound view and nothing else
     * play through it.
     */
    private AudioPlayer soundPlayer;
    private ShareDialog shareDialog;
    private ConfirmDialog deleteDialog;

    /**
     * Inflated once and added as the list header; later refreshes rebind this same view instead of
     * inflating a new one.
     */
    private View headerView;
    private View deleteButton;
    private View editButton;

    /**
     * Closing the emoji panel is the same as hiding the whole input here.
     */
    private void hideEmojiPanel() {
        hideInput();
    }

    private void toggleKeyboard() {
    }

    /**
     * One listener serves every header and top-bar button and switches on the view id; an
     * exception in any branch goes to handleError instead of escaping the click.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.v_app_sound:      // sound
                        soundPlayer.play(question.getSound());
                        break;
                    case R.id.btn_app_discuss:      // discuss box
                        // Replying needs a logged-in user; otherwise this fragment is replaced by
                        // the login screen.
                        if (UserEntity.loginUser.isLoad) {
                            showInput();
                        } else {
                            replaceFragment(new LoginFgm());
                        }
                        break;
                    case R.id.btn_app_topbar_right_ic1:     // share question
                        hideEmojiPanel();
                        shareDialog.show();
                        shareDialog.setShareListener(new ShareDialog.OnShareListener() {
                            @Override
                            public void onShareSelected(ShareDialog.ShareType shareType) {
                            }
                        });
                        break;
                    case R.id.btn_app_topbar_right_ic2:
                        if (!isBusy()) {
                            toggleKeyboard();
                        }
                        break;
                    case R.id.btn_app_topbar_right_ic3:
                        if (isBusy()) {
                        }
                        break;
                    case R.id.btn_app_del:      // delete
                        // Ignored while a request is running, so no confirm dialog opens mid-load.
                        if (isBusy()) {
                            return;
                        }
                        deleteDialog.setTitle(getString(R.string.str_app_text22));
                        deleteDialog.show();
                        // The confirm button's listener is set again on every delete click, and
                        // setOnClickListener keeps only the latest, so one handler is attached at
                        // a time.
                        deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The dialog is dismissed before onDeleted runs, so it is
                                    // closed even if onDeleted throws.
                                    deleteDialog.dismiss();
                                    onDeleted();
                                } catch (Exception e) {
                                    handleError(e);
                                }
                            }
                        });
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    /**
     * Overridable hook; here it simply rebinds the header from the current question.
     */
    protected void refreshHeader() {
        bindHeader();
    }

    private void setupViews() {
        setTitle(getString(R.string.str_app_text19));

        soundPlayer = new AudioPlayer();
        shareDialog = new ShareDialog(getActivity());
        deleteDialog = new ConfirmDialog(getActivity());

        // Inflated with a null parent; the list view supplies the layout parameters when it is
        // added as a header.
        headerView = LayoutInflater.from(getAppContext()).inflate(R.layout.cell_question_for_detail, null);
        listView.addHeaderView(headerView);
        headerView.findViewById(R.id.btn_app_discuss).setOnClickListener(clickListener);
        headerView.findViewById(R.id.v_app_sound).setOnClickListener(clickListener);

        // The edit and delete buttons get listeners and become visible only when user is non-null;
        // otherwise they keep their layout visibility.
        if (user != null) {
            deleteButton = headerView.findViewById(R.id.btn_app_del);
            editButton = headerView.findViewById(R.id.btn_app_edit);

            deleteButton.setOnClickListener(clickListener);
            deleteButton.setVisibility(View.VISIBLE);

            editButton.setOnClickListener(clickListener);
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int initViews() {
        return 0;
    }

    @Override
    protected void bindItem(int position, View convertView, ViewGroup parent, ViewHolder holder) {

    }

    /**
     * Writes the held question's fields into the header views through its view mapping, so
     * question must be non-null.
     */
    private void bindHeader() {
        question.getViewMapping().bind(headerView);
    }

    public void setQuestion(QuestionEntity question) {
        this.question = question;
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                // notify_create rebinds the header and fetches a fresh first page of comments.
                case "notify_create":
                    refreshHeader();
                    loadData(true);
                    break;
                case "notify_thread_update":
                    // An update counts only if its id equals the held question's id; for example
                    // an update for id "7" while "7" is shown replaces the question and rebinds,
                    // any other id is ignored.
                    QuestionEntity question = (QuestionEntity) notify.getObj();
                    if (this.question.getId().equals(question.getId())) {
                        this.question = question;
                        bindHeader();
                    }
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    private void onDeleted() {
    }

    /**
     * Dropped while busy. A null oriComment means a reply to the question itself; otherwise the
     * reply targets that comment.
     */
    @Override
    protected void sendComment(String message, CommentEntity oriComment) {
        if (isBusy()) {
            return;
        }

        if (oriComment == null) {
            submitQuestion(message);
        } else {
            submitComment(oriComment, message);
        }
    }

    private void submitQuestion(String content) {
        // Posted against the question id; on success the header and the comment list are refreshed
        // from page 1 and the input closes.
        new GoodsCommentRequest(content, question.getId(), new ConnectionMappings.ConnectionHandler() {

            @Override
            public void start() {
                setLoading(true);
            }

            @Override
            public void stop() {
                setLoading(false);
            }

            @Override
            public void startWith(NetResponse response) {
                refreshHeader();
                loadData(true);
                hideInput();
            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });
    }

    private void submitComment(CommentEntity oriComment, String content) {
        // Same request type as a question reply, but keyed by the answered comment's id instead of
        // the question's.
        new GoodsCommentRequest(content, oriComment.getCommentid(), new ConnectionMappings.ConnectionHandler() {

            @Override
            public void start() {
                setLoading(true);
            }

            @Override
            public void stop() {
                setLoading(false);
            }

            @Override
            public void startWith(NetResponse response) {
                refreshHeader();
                loadData(true);
                hideInput();
            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Paging uses the list view's current pageSize and pageIndex; a refresh starts again at
        // page 1.
        if (isRefresh) {
            listView.pageIndex = 1;
        }
        // Fetches one page of comments for the held question using the list view's page size and
        // index.
        new CommentListRequest(listView.pageSize, listView.pageIndex, question.getId(), new ConnectionMappings.ConnectionHandler() {

            @Override
            public void start() {
                setLoading(true);
            }

            @Override
            public void stop() {
                setLoading(false);
                // Also ends the list's pull-to-refresh or load-more indicator, whether the request
                // succeeded or failed.
                listView.stopLoading();
            }

            @Override
            public void startWith(NetResponse response) {
                try {
                    if(isRefresh) {
                        // A refresh resets the list before the new page is shown.
                        initList();
                    }
                    List<CommentEntity> entities = (List<CommentEntity>) response.data;
                    // The list view is told the page's item count before any items are set.
                    listView.onDataLoaded(entities.size());
                    if(entities.size() == 0) {
                    } else {
                        // Only a non-empty page replaces the adapter's items, so an empty page
                        // leaves what is already shown.
                        adapter.setItems(entities);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    handleError(e);
                }
            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content layout must be set before super.onCreate, which inflates it.
        setContentLayout(R.layout.lyo_question_detail_fgm);
        super.onCreate(savedInstanceState);
        try {
            setupViews();
            // Sent after setupViews so the header and player exist when the notification handler
            // binds and loads.
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any clip still playing when the screen is destroyed.
        soundPlayer.stop();
    }
}
