/*
 * PVR screen listing recorded and scheduled programs in two tabs with a shared grid, plus an edit
 * mode for deleting records. init creates a PvrPresenter with this fragment as its IPvrView. For
 * authenticated users it also prepares the edit bar animation, the tabs and the list, then asks
 * for recorded contents; guests get only a warning panel. The presenter answers through
 * onRecordedListLoaded and onScheduledListLoaded, which swap the adapter data and toggle the empty
 * hint. It can also request updateScreen or updateTabs, which reload whichever tab is marked
 * selected. The presenter's onStart is called at the end of init for every user and its onStop in
 * onDestroyView.
 */
package com.garrano.si.ui.fragments.pvr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mytv.telenor.R;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.adapters.BaseRecyclerAdapter;
import com.garrano.si.adapters.PvrRecordsAdapter;
import com.garrano.si.adapters.PvrRecordsSpanSizeLookup;
import com.garrano.si.bo.pvr.IPvrSchedule;
import com.garrano.si.data.BaseContent;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.utils.MessageUtil;
import com.teldalio.pvrmodul.logic.StorageManager;
import com.teldalio.pvrmodul.models.Schedule2Record;

import java.util.ArrayList;
import java.util.List;

public class PvrFragment extends BaseFragment implements IPvrView {

    @BindView(R.id.pvr_screen_root_container)
    RelativeLayout pvrContentContainer;
    @BindView(R.id.pvr_edit_container)
    LinearLayout pvrEditModeContainer;
    @BindView(R.id.pvr_edit_modeContainerFl)
    FrameLayout pvrEditModeContainerFl;
    @BindView(R.id.pvr_finish_edit_buttonTV)
    TextView finishEditButtonTv;
    @BindView(R.id.pvr_shadow_divider)
    View pvrDivider;
    @BindView(R.id.pvr_available_drive_spaceTv)
    TextView availableDriveSpaceTv;
    @BindView(R.id.pvr_recorded_tabTv)
    TextView pvrRecordedProgramsTabTv;
    @BindView(R.id.pvr_scheduled_tabTv)
    TextView pvrScheduledProgramsTabTv;
    @BindView(R.id.pvr_records_listRv)
    RecyclerView pvrRecordsListView;
    @BindView(R.id.pvr_empty_list_hint_containerLl)
    LinearLayout pvrEmptyListHintContainer;
    @BindView(R.id.pvr_empty_list_titleTv)
    TextView emptyTitleTv;
    @BindView(R.id.pvr_empty_list_descriptionTv)
    TextView emptyDescriptionTv;
    @BindView(R.id.pvr_go_to_epgBt)
    Button openEpgButton;
    @BindView(R.id.pvr_login_btn)
    Button loginButton;
    @BindView(R.id.pvr_guest_warningLl)
    LinearLayout pvrGuestWarningContainerLl;
    @BindView(R.id.pvr_warning_text)
    TextView pvrWarningGuestText;

    /**
     * Stays null for guests because setupList is skipped; the null checks in the callbacks depend
     * on that.
     */
    private PvrRecordsAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private PvrPresenter mPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate( R.layout.fragment_pvr,  container,  false );
        ButterKnife.bind(this, v);
        init();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GAFlurryHandler.getInstance().analyticsLogScreen("PVR content CRSL is loaded");
    }

    private void init() {
        // Created before setupList, which ends by calling mPresenter.loadRecordedContents.
        mPresenter = new PvrPresenter( this );
        finishEditButtonTv.setText( MessageUtil.getMessage("finish_button_text"));
        emptyTitleTv.setText( MessageUtil.getMessage( "pvr_empty_list_title_text") );
        emptyDescriptionTv.setText( MessageUtil.getMessage( "pvr_empty_list_description_text") );
        openEpgButton.setText( MessageUtil.getMessage("ui.pagetitle.epg") );
        loginButton.setText(MessageUtil.getMessage("epg.guest.warning.button"));
        pvrWarningGuestText.setText( MessageUtil.getMessage("pvr_guest_warning_text") );

        // The tabs, list and transition are set up only for authenticated users; guests see just
        // the warning container and a login button.
        if( OTTApplication.isUserAuthenticated() ) {
            setupLayoutTransition();
            setupTabs();
            setupList();
            pvrGuestWarningContainerLl.setVisibility(View.GONE);
        }
        else {
            pvrGuestWarningContainerLl.setVisibility(View.VISIBLE);
        }

        mPresenter.onStart();
    }

    /**
     * Animates the edit bar container: appearing children slide down from minus the shift
     * dimension to 0, disappearing ones slide from 0 up by the same amount. For example, a 40 px
     * shift runs the appear animation from -40 to 0.
     */
    private void setupLayoutTransition() {
        LayoutTransition layoutTransition = new LayoutTransition();

        // The animator has a null target because LayoutTransition assigns the animated child
        // itself when it runs.
        Animator appearAnimator = ObjectAnimator.ofFloat(null, "translationY", -getContext().getResources().getDimensionPixelSize(R.dimen.pvr_top_container_sift_size), 0);
        appearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                View animatedObject = (View) ((ObjectAnimator) animator).getTarget();
                // Resets the offset when the animation ends so a reused view never keeps a
                // leftover translation.
                animatedObject.setTranslationY( 0 );
            }
        });
        Animator hideAnimator = ObjectAnimator.ofFloat(null, "translationY", 0, -getContext().getResources().getDimensionPixelSize(R.dimen.pvr_top_container_sift_size));
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                View animatedObject = (View) ((ObjectAnimator) animator).getTarget();
                animatedObject.setTranslationY( 0 );
            }
        });

        layoutTransition.setAnimator( LayoutTransition.DISAPPEARING, hideAnimator);
        layoutTransition.setAnimator( LayoutTransition.APPEARING, appearAnimator);

        pvrEditModeContainerFl.setLayoutTransition(layoutTransition);
    }

    private void setupTabs() {
        pvrRecordedProgramsTabTv.setText( MessageUtil.getMessage("pvr_tab_recorded_programs_title") );
        pvrScheduledProgramsTabTv.setText( MessageUtil.getMessage("pvr_tab_scheduled_programs_title") );

        // Starts on the recorded tab, matching the loadRecordedContents call at the end of
        // setupList; the selected state is the only record of the current tab.
        pvrRecordedProgramsTabTv.setSelected( true );
        pvrScheduledProgramsTabTv.setSelected( false );
    }

    private void setupList() {
        // The column count comes from resources, and PvrRecordsSpanSizeLookup lets the adapter
        // decide how many columns each item spans.
        mLayoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.column_count), GridLayoutManager.VERTICAL, false);
        pvrRecordsListView.setLayoutManager( mLayoutManager );

        // The adapter starts empty and is filled later by updateDateList when a presenter callback
        // arrives.
        ArrayList<IPvrSchedule> mainDataList = new ArrayList<>();
        mAdapter = new PvrRecordsAdapter( mainDataList);
        mLayoutManager.setSpanSizeLookup(new PvrRecordsSpanSizeLookup(mAdapter));
        pvrRecordsListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Items are cast to Schedule2Record, so the adapter is expected to hold only that
                // implementation of IPvrSchedule.
                Schedule2Record clickedItem = (Schedule2Record)mAdapter.getItemAtIndex(position);
                // The state is stored as an int and compared with enum ordinals. Scheduled or
                // currently recording items open the detail screen and show a toast with the end
                // time; any other state plays the recording.
                if (clickedItem.getRecordingScheduleStateStringForRealm() == Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED.ordinal() || clickedItem.getRecordingScheduleStateStringForRealm() == Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING.ordinal() ) {
                    mPresenter.openDetail(clickedItem, getParentActivity());
                    Toast.makeText(getContext(), String.format("%s %s",MessageUtil.getMessage("pvr_recording_in_progress_detail_text"), clickedItem.getEndTimeString()), Toast.LENGTH_SHORT).show();
                }
                else if (clickedItem != null && mPresenter != null) {
                    mPresenter.playRecordedProgram(clickedItem, parentActivity);
                }
            }
        });
        mAdapter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so it does not also count as a normal
                // click.
                enterEditMode();
                return true;
            }
        });
        mAdapter.setOnDeleteItemListener(new PvrRecordsAdapter.OnDeleteItemListener() {
            @Override
            public void onDeleteItem( IPvrSchedule item) {
                if (mPresenter != null) mPresenter.deleteRecord(item);
            }
        });

        // Shows the shadow divider only once the list is scrolled: first completely visible
        // position 0 or -1 (none) hides it, 1 or more shows it.
        pvrRecordsListView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                if ( firstVisibleItemPosition > 0 ) {
                    pvrDivider.setVisibility( View.VISIBLE );
                }
                else {
                    pvrDivider.setVisibility( View.GONE );
                }
            }
        });

        mPresenter.loadRecordedContents();
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped before the view hierarchy is torn down, while the fragment's
        // views still exist.
        mPresenter.onStop();
        super.onDestroyView();
    }

    @OnClick(R.id.pvr_finish_edit_buttonTV)
    public void onFinishEditButtonClicked( View v ) {
        finishEditMode();
    }

    /**
     * The tab handlers ignore their View argument, which lets updateTabs call them with a
     * throwaway view.
     */
    @OnClick(R.id.pvr_recorded_tabTv)
    public void onRecordedTabClicked( View v ) {
        pvrRecordedProgramsTabTv.setSelected( true );
        pvrScheduledProgramsTabTv.setSelected( false );

        mPresenter.loadRecordedContents();
    }
    @OnClick(R.id.pvr_scheduled_tabTv)
    public void onScheduledTabClicked( View v ) {
        pvrRecordedProgramsTabTv.setSelected( false );
        pvrScheduledProgramsTabTv.setSelected( true );

        mPresenter.loadScheduledContents();
    }

    @OnClick(R.id.pvr_go_to_epgBt)
    public void onNavigateEpgButtonClicked(View v) {
        // Builds a navigate action for the "epg" screen and lets ActionFactory perform the
        // navigation.
        BaseContent.Action action = new BaseContent.Action();
        action.type = BaseContent.Action.TYPE.navigate.name();
        action.params = new BaseContent.ActionParams();
        action.params.screen = "epg";
        ActionFactory actionFactory = new ActionFactory(action, getParentActivity(), null );
        actionFactory.handleAction();
    }

    @OnClick(R.id.pvr_login_btn)
    public void onLoginButtonClicked(View v) {
        LoginFragmentHelper.doLogout();
    }

    @Override
    public void enterEditMode() {
        pvrEditModeContainer.setVisibility( View.VISIBLE );

        // Long click is disabled while editing so a long press cannot re-enter edit mode, and the
        // full refresh rebinds every item for the edit state.
        if( mAdapter != null ) {
            mAdapter.setLongClickEnabled( false );
            mAdapter.notifyDataSetChanged();
        }

        String availableSpaceText = MessageUtil.getMessage("pvr_available_space_indicator_text");
        // The localized template's [free] and [total] placeholders are replaced with
        // StorageManager's texts. For example, "[free] / [total]" becomes the free text, a slash
        // and the total text.
        availableSpaceText = availableSpaceText.replace("[free]", StorageManager.getInstance(getContext()).getFreeSpaceText());
        availableSpaceText = availableSpaceText.replace("[total]", StorageManager.getInstance(getContext()).getTotalSpaceText());

        availableDriveSpaceTv.setText(availableSpaceText);
    }

    @Override
    public void finishEditMode() {
        pvrEditModeContainer.setVisibility( View.GONE );

        if( mAdapter != null ) {
            // Leaving edit mode re-enables long click and asks the adapter to remove the items
            // selected while editing.
            mAdapter.setLongClickEnabled( true );
            mAdapter.removeSelectedItems();
        }
    }

    @Override
    public void updateTabs() {
        // Reloads whichever tab is marked selected by replaying its click handler.
        if( pvrRecordedProgramsTabTv.isSelected() ) {
            onRecordedTabClicked( new View( getContext() ) );
        }
        else {
            onScheduledTabClicked( new View( getContext() ) );
        }
    }

    @Override
    public void updateScreen() {
        // Does nothing for guests, since the adapter exists only after setupList. Otherwise it
        // refreshes the grid and the storage text, then reloads the current tab.
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            String availableSpaceText = MessageUtil.getMessage("pvr_available_space_indicator_text");
            availableSpaceText = availableSpaceText.replace("[free]", StorageManager.getInstance(getContext()).getFreeSpaceText());
            availableSpaceText = availableSpaceText.replace("[total]", StorageManager.getInstance(getContext()).getTotalSpaceText());

            availableDriveSpaceTv.setText(availableSpaceText);

            updateTabs();
        }
    }

    @Override
    public void onRecordedListLoaded(List<IPvrSchedule> list) {
        // Both tabs share the single adapter, so each load replaces whatever the other tab was
        // showing; the list must be non-null.
        if( mAdapter != null ) {
            mAdapter.updateDateList( list );
        }

        // The empty hint and the list are always set to opposite visibilities.
        pvrEmptyListHintContainer.setVisibility( list.isEmpty() ? View.VISIBLE : View.GONE );
        pvrRecordsListView.setVisibility( list.isEmpty() ? View.GONE : View.VISIBLE );
    }

    @Override
    public void onScheduledListLoaded(List<IPvrSchedule> list) {
        if( mAdapter != null ) {
            mAdapter.updateDateList( list );
        }

        // Same visibility switch as the recorded tab, so an empty scheduled list also shows the
        // shared empty hint.
        pvrEmptyListHintContainer.setVisibility( list.isEmpty() ? View.VISIBLE : View.GONE );
        pvrRecordsListView.setVisibility( list.isEmpty() ? View.GONE : View.VISIBLE );
    }
}
