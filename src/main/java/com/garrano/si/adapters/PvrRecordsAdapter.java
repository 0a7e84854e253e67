/*
 * Shows PVR recordings as RecyclerView rows, choosing a recording card or a hint layout for each
 * item from its item type. The adapter has two modes, held in isLongClickEnabled. In the normal
 * mode rows show a logo and forward item clicks, and a long click hands over to the registered
 * long-click listener and switches to the selection mode. In the selection mode each row shows an
 * action button that toggles its item between SELECTED and DEFAULT. removeSelectedItems then drops
 * every SELECTED item, reports each one to the delete listener and refreshes the list. For
 * finished recordings the detail text includes a folder size that StorageUtils computes and that
 * is cached per folder path.
 */
package com.garrano.si.adapters;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.si.bo.pvr.IPvrSchedule;
import com.garrano.si.interfaces.Callback1;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.StorageUtils;
import com.teldalio.pvrmodul.models.Schedule2Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PvrRecordsAdapter extends BaseRecyclerAdapter<IPvrSchedule, BaseRecyclerAdapter.BaseViewHolder> {

    public interface ITEM_TYPES {
        int NORMAL = 0;
        int HINT = 1;
    }

    /**
     * The type comes from the item itself, so it should be ITEM_TYPES.NORMAL or HINT. The click
     * wrapper and PvrRecordsSpanSizeLookup also read this value.
     */
    @Override
    public int getItemViewType(int position) {
        return getItemAtIndex(position).getItemType();
    }

    private OnDeleteItemListener mDeleteItemListener;
    private View.OnLongClickListener mPvrItemLongClickListener;
    /**
     * true is the normal mode and false is the selection mode. A handled long click sets it to
     * false, and only setLongClickEnabled(true) sets it back.
     */
    private boolean isLongClickEnabled = true;
    /**
     * Maps a folder path to its size text. Entries are only ever added, and a "-" marks a size
     * whose calculation has started.
     */
    private HashMap<String, String> recordSizes = new HashMap<>();

    public PvrRecordsAdapter(List<IPvrSchedule> data) {
        super(data);
    }

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than HINT, including unknown values, gets the recording card layout.
        switch (viewType){
            case ITEM_TYPES.HINT:
                View helpItemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pvr_help_item, parent, false);
                return new PvrHelpItemVH(helpItemView);
            case ITEM_TYPES.NORMAL:
            default:
                View normalItemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pvr_item, parent, false);
                return new PvrItemVH(normalItemView);
        }
    }

    @Override
    protected void onBindBaseViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        IPvrSchedule data = getItemAtIndex(position);
        // Dispatch goes by holder class rather than by view type, so a holder of any other class
        // is left unbound.
        if (holder instanceof  PvrItemVH){
            ((PvrItemVH) holder).setData(data);
        } else if (holder instanceof PvrHelpItemVH){
            ((PvrHelpItemVH) holder).setData(data);
        }
    }

    @Override
    public void setOnItemClickListener(final BaseRecyclerAdapter.OnItemClickListener listener) {
        // The caller's listener is wrapped so that clicks reach it only for NORMAL rows while the
        // normal mode is on. Taps on hints and taps in selection mode are dropped, and a null
        // listener turns every click into a no-op.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (listener != null && getItemViewType(position) == ITEM_TYPES.NORMAL && isLongClickEnabled){
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        isLongClickEnabled = longClickEnabled;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener){
        this.mPvrItemLongClickListener = listener;
    }

    public void setOnDeleteItemListener(OnDeleteItemListener deleteItemListener) {
        this.mDeleteItemListener = deleteItemListener;
    }

    public interface OnDeleteItemListener {
        void onDeleteItem(IPvrSchedule item);
    }

    public void removeSelectedItems(){
        // The selected items are gathered first, so the list is not changed while the for-each
        // loop is still walking it.
        ArrayList<IPvrSchedule> selectedItems = new ArrayList<>();
        for (IPvrSchedule item : getItemList()){
            if (item.getRecordingState() == Schedule2Record.RECORDING_STATE.SELECTED.ordinal()){
                selectedItems.add(item);
            }
        }

        for (IPvrSchedule item : selectedItems){
            // The index is looked up again for each item, because every removal shifts the later
            // items down. For example, with selected items at 1 and 3, removing 1 moves the other
            // one to 2. A negative index means the item is no longer in the list, so it is skipped
            // and the listener is not called.
            final int index = getItemList().indexOf(item);
            if (index >= 0){
                getItemList().remove(index);
                notifyItemRemoved(index);
                // Rebinds every row after the removed one, since each of their positions moved up
                // by one.
                notifyItemRangeChanged(index, getItemCount() - index);

                if (this.mDeleteItemListener != null){
                    mDeleteItemListener.onDeleteItem(item);
                }
            }
        }

        // After the per-item notifications, a full rebind of all rows is posted to the main thread
        // 400 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 400);
    }

    /**
     * Holder for a recording card. As a non-static inner class it reads the adapter's mode and
     * listeners and calls its notify methods.
     */
    public class PvrItemVH extends BaseViewHolder{

        @BindView(R.id.pvr_item_img) public ImageView pvrItemImage;
        @BindView(R.id.pvr_item_title_text) public TextView pvrItemTitle;
        @BindView(R.id.pvr_item_detail_text) public TextView pvrItemDetail;
        @BindView(R.id.pvr_item_time_text) public TextView pvrItemTime;
        @BindView(R.id.pvr_item_container) public LinearLayout pvrItemContainer;
        @BindView(R.id.pvr_item_action_buttonIv) public ImageView pvrItemActionButtonIv;
        private Context ctx;
        /**
         * The current Glide target for the logo, kept so that the next bind can cancel it.
         */
        private SimpleTarget<Bitmap> logoTarget;

        public PvrItemVH(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
            ctx = itemView.getContext();
            // The transition animates the container's children as their visibility changes from
            // one bind to the next.
            LayoutTransition transition = new LayoutTransition();
            pvrItemContainer.setLayoutTransition(transition);
        }

        private void setData(IPvrSchedule data){
            // Each text view is hidden when its text is null or empty. The detail visibility set
            // here is then overridden by setupContentDescription.
            pvrItemTitle.setVisibility(Strings.isNullOrEmpty(data.getTitle()) ? View.GONE : View.VISIBLE);
            pvrItemDetail.setVisibility(Strings.isNullOrEmpty(data.getDescription()) ? View.GONE : View.VISIBLE);
            pvrItemTime.setVisibility(Strings.isNullOrEmpty(data.getTimeDescription()) ? View.GONE : View.VISIBLE);
            // Exactly one of the two is shown: the logo in the normal mode and the action button
            // in the selection mode.
            pvrItemImage.setVisibility(isLongClickEnabled ? View.VISIBLE : View.GONE);
            pvrItemActionButtonIv.setVisibility(!isLongClickEnabled ? View.VISIBLE : View.GONE);

            pvrItemTitle.setText(data.getTitle());
            // The item must be a Schedule2Record, or this cast throws ClassCastException.
            setupContentDescription((Schedule2Record) data);

            pvrItemTime.setText(data.getTimeDescription());


            // In the normal mode the selected look is cleared. In the selection mode
            // setupActionButtonIcon sets it from the recording state.
            if (isLongClickEnabled){
                loadItemLogo(data.getImageUrl());
                itemView.setSelected(false);
            } else {
                setupActionButtonIcon(data);
            }

            // Both listeners are set again on every bind, so the button always acts on the item
            // this recycled holder shows now.
            itemView.setOnLongClickListener(handleLongClick());

            pvrItemActionButtonIv.setOnClickListener(handleSimpleClick(data));
        }

        private void setupActionButtonIcon(IPvrSchedule data) {
            // A SELECTED item gets the rollback icon and a selected row. Otherwise a scheduled or
            // running recording gets the X icon, and any other state gets the trash icon.
            if (data.getRecordingState() == Schedule2Record.RECORDING_STATE.SELECTED.ordinal()){
                pvrItemActionButtonIv.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_rollback_delete));
                itemView.setSelected(true);
            } else {
                pvrItemActionButtonIv.setImageDrawable(ContextCompat.getDrawable(ctx,
                        data.getRecordScheduleState() == Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED.ordinal()
                        || data.getRecordScheduleState() == Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING.ordinal() ?
                                R.drawable.ic_delete_x :
                                R.drawable.ic_delete_trash));

                itemView.setSelected(false);
            }
        }

        private void setupContentDescription(Schedule2Record data) {
            if (pvrItemDetail == null) return;

            pvrItemDetail.setVisibility(View.VISIBLE);

            // The detail text comes from a message template chosen by schedule state. For a
            // running recording the channel and end-time placeholders are filled in, and the ",
            // [size]" part is removed because there is no size yet.
            if (data.getRecordScheduleState() == Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING.ordinal()){
                pvrItemDetail.setText(MessageUtil.getMessage("pvr_recording_in_progress_text")
                        .replace("[channel]", data.getChannelName())
                        .replace("[endTime]", data.getEndTimeString())
                        .replace(", [size]", ""));
            } else

            if (data.getRecordScheduleState() == Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED.ordinal()) {
                String channelName = data.getChannelName();
                // A null or empty channel name becomes an empty string in the text.
                String contentText = MessageUtil.getMessage("pvr_recording_scheduled_text")
                        .replace("[channel]", Strings.isNullOrEmpty(channelName) ? "" : channelName);
                String time = data.getTimeString();
                contentText = contentText.replace("[time]", time);
                pvrItemDetail.setText(contentText);
            } else

            if (data.getRecordScheduleState() == Schedule2Record.RECORDING_SCHEDULE_STATE.AVAILABLE_TO_PLAY.ordinal()) {
                String channelName = data.getChannelName();
                String contentText = MessageUtil.getMessage("pvr_recording_available_to_play")
                        .replace("[channel]", Strings.isNullOrEmpty(channelName) ? "" : channelName);

                // The size reads "-" until the calculation for this folder finishes and its rebind
                // runs.
                contentText = contentText.replace("[size]", getRecordSize(data));

                pvrItemDetail.setText(contentText);
            } else

            if (data.getRecordScheduleState() == Schedule2Record.RECORDING_SCHEDULE_STATE.FAILED.ordinal()){
                pvrItemDetail.setText(MessageUtil.getMessage("pvr_recording_failed"));
            } else {
                // Any other schedule state hides the detail line.
                pvrItemDetail.setVisibility(View.GONE);
            }
        }

        private void loadItemLogo(String avatarUrl){
            // Cancels this recycled holder's previous request, so a late image for an earlier item
            // cannot land in this row. The image is then blanked before the new load starts.
            Glide.with(itemView.getContext()).clear(logoTarget);
            logoTarget = null;
            pvrItemImage.setImageDrawable(null);
            // With no URL the image stays empty.
            if (Strings.isNullOrEmpty(avatarUrl)) return;

            logoTarget = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            pvrItemImage.setImageBitmap(resource);
                        }
                    };
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(avatarUrl)
                    .into(logoTarget);
        }

        private View.OnLongClickListener handleLongClick(){
            return new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Acts only in the normal mode with a listener set. It switches to the
                    // selection mode before delegating and returns the listener's result. Without
                    // a listener the long click is not consumed.
                    if (isLongClickEnabled && mPvrItemLongClickListener != null){
                        isLongClickEnabled = false;
                        return mPvrItemLongClickListener.onLongClick(v);
                    }
                    return false;
                }
            };
        }

        private View.OnClickListener handleSimpleClick(final IPvrSchedule data){
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only in the selection mode, the click toggles the item between SELECTED and
                    // DEFAULT. All rows are then rebound, so icons and selected states refresh.
                    if (!isLongClickEnabled){
                        data.setRecordingState(data.getRecordingState() == Schedule2Record.RECORDING_STATE.SELECTED.ordinal() ?
                                    Schedule2Record.RECORDING_STATE.DEFAULT : Schedule2Record.RECORDING_STATE.SELECTED);
                        notifyDataSetChanged();
                    }
                }
            };
        }

    }

    public class PvrHelpItemVH extends BaseViewHolder{

        /**
         * Package-private so that the binding class in this package can set it.
         */
        @BindView(R.id.pvr_help_item_tv) TextView descriptionTv;

        public PvrHelpItemVH(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setData(IPvrSchedule data){
            // Hint rows show the item's description and collapse when it is null or empty.
            descriptionTv.setVisibility(Strings.isNullOrEmpty(data.getDescription()) ? View.GONE : View.VISIBLE);
            descriptionTv.setText(data.getDescription());
        }
    }

    private String getRecordSize(final Schedule2Record data){
        // On the first request for a folder, a size calculation is started and "-" is stored at
        // once, so later binds reuse the placeholder instead of starting another calculation. The
        // callback replaces the placeholder with the result and rebinds all rows, which then read
        // the cached size.
        if (!recordSizes.containsKey(data.getFolderPath())){
            new StorageUtils(new Callback1<String>() {
                @Override
                public void call(String result) {
                    recordSizes.put(data.getFolderPath(), result);
                    notifyDataSetChanged();
                }
            }).calculate(data.getFolderPath());

            recordSizes.put(data.getFolderPath(), "-");
        }

        return recordSizes.get(data.getFolderPath());
    }

}
