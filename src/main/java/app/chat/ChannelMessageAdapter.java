/*
 * Turns a list of ChatMessage entries into chat rows of three kinds: date separators, member-added
 * notices and chat bubbles, with each bubble placed left or right by whether the message is
 * outgoing. getItemViewType takes the kind from the stored viewType, but switches to the
 * member-added kind when the raw text contains the marker text. onCreateViewHolder inflates the
 * matching layout, and MessageViewHolder looks up only that layout's views. For bubbles,
 * onBindViewHolder parses the raw JSON to show text, then shows an image from the local cache or
 * starts a download whose ImageUrlCallback refreshes the row later. Click and long-click listeners
 * are rebuilt on every bind, and selectedPosition decides which row is highlighted.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ChatMessage;
import app.media.ChatMessageHelper;
import app.media.MediaCache;
import app.media.RtmFileDownloader;
import app.rtm.RtmClientManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalnovan.project502.android.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.agora.rtm.RtmMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

import kotlin.text.Charsets;

/**
 * Adapter for the chat history list: messages, date separators and member-added notices.
 */

public final class ChannelMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Log tag used by onCreateViewHolder.
   */
  public String tag = "ChannelMessageAdapter";

  /**
   * Taken from the Activity passed to the constructor; its context is reused for cache paths, the
   * window service and colors, and by ImageUrlCallback to reach the UI thread.
   */
  public LayoutInflater inflater;
  /**
   * Read directly on every bind and count, so a change made elsewhere shows only after a
   * RecyclerView notify call.
   */
  public List<ChatMessage> messages;
  /**
   * May be null; MessageClickListener then ignores taps.
   */
  public OnItemClickListener clickListener;
  /**
   * May be null; when set it must be a MessageActionHandler, since MessageLongClickListener casts
   * it.
   */
  public OnItemLongClickListener longClickListener;

  /**
   * Position of the long-pressed row, or -1 for none; set by MessageLongClickListener and compared
   * in onBindViewHolder to choose the gray highlight.
   */
  public int selectedPosition;
  /**
   * When true, incoming bubbles show an empty sender name.
   */
  public boolean hideSenderName;

  /*
   * Constructor
   */

  public ChannelMessageAdapter(Context context, boolean hideSenderName, List<ChatMessage> messages, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
    // -1 matches no adapter position, so no row starts highlighted.
    this.selectedPosition = -1;
    // The cast requires an Activity; any other Context throws ClassCastException here.
    this.inflater = ((Activity) context).getLayoutInflater();
    this.messages = messages;
    this.clickListener = clickListener;
    this.longClickListener = longClickListener;
    this.hideSenderName = hideSenderName;
    new SparseBooleanArray();
  }

  /*
   * Inflate view holder.
   */

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Log.d(this.tag, "onCreateViewHolder viewType=" + viewType);
    int layoutId;
    // Any type other than 0, 1 and 2 inflates the album layout; MessageViewHolder then looks up no
    // views for it, and onBindViewHolder's default case leaves it unbound.
    switch (viewType) {
      case 0:
        layoutId = R.layout.chat_text_items;
        break;
      case 1:
        layoutId = R.layout.row_timeline;
        break;
      case 2:
        layoutId = R.layout.member_added;
        break;
      default:
        layoutId = R.layout.chat_album_items;
    }
    // attachToRoot is false because RecyclerView adds the view itself; passing the parent still
    // gives the root its layout params.
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    return new MessageViewHolder(view, viewType);
  }

  /*
   * Bind view holder.
   */

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MessageViewHolder msgHolder = (MessageViewHolder) holder;

    // Keeps each holder tied to the row it was bound for instead of reusing it for another
    // position, so the visibility changes below are not carried over to a different message.
    msgHolder.setIsRecyclable(false);

    ChatMessage msg = this.messages.get(position);
    // Built on every bind; "hh:mm a" gives a 12-hour time such as 02:05 PM for 14:05, with the
    // AM/PM text taken from the default locale.
    DateFormat dateTimeFormat = new SimpleDateFormat("hh:mm a");
    DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");

    String outgoingTime = dateTimeFormat.format(msg.timestamp);
    RtmMessage rtmMsg = msg.rtmMessage;
    // Rows with no raw payload bind nothing, whatever their type, so their views keep the layout
    // defaults.
    if (rtmMsg.getRawMessage() == null) {
      return;
    }
    String text;
    // The branch comes from getItemViewType(), so marker text always takes the member-added path, whatever the
    // message's own viewType is.
    switch (getItemViewType(position)) {
      /*
       * Date separator.
       */
      case 1:

        // The separator shows the message's own timestamp as a day, not a time.
        msgHolder.dateText.setText(dateFormat.format(msg.timestamp));
        msgHolder.dateLevel.setVisibility(View.VISIBLE);

        return;

      /*
       * Member-added notice.
       */
      case 2:

        text = new String(rtmMsg.getRawMessage(), Charsets.UTF_8);
        // Shows the text component after MediaCache.replaceAddedMarker, in the same dateText view
        // that date separators use.
        msgHolder.dateText.setText(MediaCache.replaceAddedMarker(ChatMessageHelper.getTextComponent(text)));
        msgHolder.dateLevel.setVisibility(View.VISIBLE);

        return;

      /*
       * Chat message.
       */
      case 0:
        if (rtmMsg.getRawMessage() == null) {
          return;
        }
        text = new String(rtmMsg.getRawMessage(), Charsets.UTF_8);

        if (rtmMsg.getRawMessage().toString().contains("@$$e$")) {
          return;
        }

        Random random = ChatMessageHelper.r;
        boolean isTextExist = false;

        // Sets isTextExist when any entry of message.component has asset.model equal to "text";
        // for example {"message":{"component":[{"asset":{"model":"text"}}]}} sets it. Invalid JSON
        // or a missing message or component key throws and is swallowed, leaving it false, so both
        // text bubbles are hidden.
        try {
          JsonObject response = JsonParser.parseString(text).getAsJsonObject();
          JsonObject json_object2 = response.getAsJsonObject("message");
          if (json_object2.get("component").getAsJsonArray().size() > 0) {
            for (int i = 0; i < json_object2.get("component").getAsJsonArray().size(); i++) {
              // Each entry is reparsed from its string form so it can be read as an object; a
              // non-object entry throws and ends the scan, keeping any match already found.
              JsonObject d1 = JsonParser.parseString(String.valueOf(json_object2.get("component").getAsJsonArray().get(i))).getAsJsonObject();
              JsonObject imageAdapter = d1.getAsJsonObject("asset");
              if (imageAdapter != null && imageAdapter.get("model") != null
                  && String.valueOf(imageAdapter.get("model").getAsString()).equals("text")) {
                isTextExist = true;
              }
            }
          }
        } catch (Exception ignored) { }

        if (isTextExist) {

          // Only the side matching msg.outgoing is filled; the image and download views on that
          // side are hidden here and shown again below if the message also has an image.
          if (msg.outgoing) {
            msgHolder.itemMsgRight.setVisibility(View.VISIBLE);
            msgHolder.itemMsgRight.setText(ChatMessageHelper.getTextComponent(text));
            msgHolder.itemImgRight.setVisibility(View.GONE);
            msgHolder.downloadRight.setVisibility(View.GONE);
          } else {
            msgHolder.itemMsgLeft.setVisibility(View.VISIBLE);
            msgHolder.itemMsgLeft.setText(ChatMessageHelper.getTextComponent(text));
            msgHolder.itemImgLeft.setVisibility(View.GONE);
            msgHolder.downloadLeft.setVisibility(View.GONE);
          }
        } else {
          msgHolder.itemMsgRight.setVisibility(View.GONE);
          msgHolder.itemMsgLeft.setVisibility(View.GONE);
        }

        if (ChatMessageHelper.hasImageComponent(text)) {

          // Signed with the app version and the night-mode bits, so switching dark mode loads
          // it again.
          DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
          // Puts the loading drawable, 150 px wide, in place as a placeholder; a later into() on
          // the same ImageView replaces this request.
          RequestBuilder<Drawable> loader2 = Glide.with(msgHolder.itemView).load(R.drawable.loading)
              .apply(new RequestOptions().override(150, Integer.MIN_VALUE)).error(R.drawable.loading)
              .diskCacheStrategy(cacheStrategy);


          if (msg.outgoing) {
            msgHolder.itemImgRight.setVisibility(View.VISIBLE);
            loader2.into(msgHolder.itemImgRight);
            msgHolder.downloadRight.setVisibility(View.GONE);
          } else {
            msgHolder.itemImgLeft.setVisibility(View.VISIBLE);

            loader2.into(msgHolder.itemImgLeft);

            msgHolder.downloadLeft.setVisibility(View.GONE);
          }



          // An empty path counts as not cached: the download icon and its button are shown on the
          // outgoing or incoming side.
          String tempImagePath = RtmFileDownloader.getFileCachePath(this.inflater.getContext(), ChatMessageHelper.getImageMediaId(text));

          if (tempImagePath.equals("")) {
            if (msg.outgoing) {
              msgHolder.itemImgRight.setVisibility(View.VISIBLE);
              msgHolder.itemImgRight.setImageResource(R.drawable.download);
              msgHolder.downloadRight.setVisibility(View.VISIBLE);
            } else {
              msgHolder.itemImgLeft.setVisibility(View.VISIBLE);
              msgHolder.itemImgLeft.setImageResource(R.drawable.download);
              msgHolder.downloadLeft.setVisibility(View.VISIBLE);
            }
          } else {
            // With a cached path and a known mediaPath, the cached file is loaded, and a failed
            // load falls back to the download icon.
            if (!TextUtils.isEmpty(msg.mediaPath)) {

              RequestBuilder<Drawable> glideRequest3 = Glide.with(msgHolder.itemView).load(RtmFileDownloader.getFileCachePath(this.inflater.getContext(), ChatMessageHelper.getImageMediaId(text))).apply(new RequestOptions().override(150, Integer.MIN_VALUE)).error(R.drawable.download);

              RequestBuilder<Drawable> loader3 = glideRequest3.diskCacheStrategy(cacheStrategy);

              if (msg.outgoing) {
                msgHolder.itemImgRight.setVisibility(View.VISIBLE);
                loader3.into(msgHolder.itemImgRight);
                msgHolder.downloadRight.setVisibility(View.GONE);
              } else {
                msgHolder.itemImgLeft.setVisibility(View.VISIBLE);

                loader3.into(msgHolder.itemImgLeft);

                msgHolder.downloadLeft.setVisibility(View.GONE);
              }


            } else {
              // Otherwise the media id is fetched through the RTM client; ImageUrlCallback stores
              // the result in msg.mediaPath and updates this holder on the UI thread, so the next
              // bind takes the branch above. Until then the loading placeholder stays.
              RtmFileDownloader.downloadMediaFile(this.inflater.getContext(), RtmClientManager.getInstance().getRtmClient(), ChatMessageHelper.getImageMediaId(new String(msg.rtmMessage.getRawMessage(), Charsets.UTF_8)), new ImageUrlCallback(this, msg, msgHolder));
            }
          }

          WindowManager wm = (WindowManager) this.inflater.getContext()
                      .getSystemService(Activity.WINDOW_SERVICE);
          Display display = wm.getDefaultDisplay();

          // The image box is half the display width and 30% of its height: a 1080 x 2340 display
          // gives 540 x 702, and integer division drops any fraction.
          int layoutWidth = display.getWidth() * 50 / 100;
          int layoutHeight = display.getHeight() * 30 / 100;

          RelativeLayout.LayoutParams parms =
              new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);

          // Only the side in use is resized.
          if (msg.outgoing) {
            msgHolder.itemImgRight.setLayoutParams(parms);
          } else {
            msgHolder.itemImgLeft.setLayoutParams(parms);
          }

        } else {
          // No image component: both images and their cards are hidden.
          msgHolder.itemImgLeft.setVisibility(View.GONE);
          msgHolder.itemImgRight.setVisibility(View.GONE);
          msgHolder.imageCardRight.setVisibility(View.GONE);
          msgHolder.imageCardLeft.setVisibility(View.GONE);

        }

        // Listeners are replaced on each bind; the long-click one keeps this bind's position,
        // which becomes selectedPosition when pressed.
        msgHolder.rowLayout.setOnClickListener(new MessageClickListener(this, msg));

        msgHolder.rowLayout.setOnLongClickListener(new MessageLongClickListener(this, position));

        // rok_gray_transparent marks the long-pressed row; every other bubble row is reset to
        // rok_white_transparent.
        if (this.selectedPosition == position) {
          msgHolder.rowLayout.setBackgroundColor(this.inflater.getContext().getResources().getColor(R.color.rok_gray_transparent));
        } else {
          msgHolder.rowLayout.setBackgroundColor(this.inflater.getContext().getResources().getColor(R.color.rok_white_transparent));
        }

        if (msg.outgoing) {
          // The status icon depends on whether RTM flagged the message as offline.
          if (rtmMsg.isOfflineMessage()) {
            msgHolder.syncStatusRight.setImageResource(2131232517);
          } else {
            msgHolder.syncStatusRight.setImageResource(2131232630);
          }
          // Outgoing rows show the time in nameRight; incoming rows show it in nameLeft, with the
          // sender name unless hideSenderName is set.
          msgHolder.nameRight.setText(outgoingTime);
        } else {
          if (!this.hideSenderName) {
            msgHolder.peerNameLeft.setText(msg.senderName);
          } else {
            msgHolder.peerNameLeft.setText("");
          }

          msgHolder.nameLeft.setText(outgoingTime);
        }

        // Exactly one side layout is visible per bubble row.
        msgHolder.itemLayoutRight.setVisibility(msg.outgoing ? View.VISIBLE : View.GONE);
        msgHolder.itemLayoutLeft.setVisibility(msg.outgoing ? View.GONE : View.VISIBLE);

        break;

      default:
        return;
    }
  }

  @Override
  public int getItemCount() {
    // Each list entry, including separators and notices, is one row.
    return this.messages.size();
  }

  /*
   * Item id is the adapter position.
   */

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Returns the stored viewType unless the raw text contains the marker text, which forces type
    // 2. Example: stored type 0 with the marker in its text gives 2; with no raw bytes the stored
    // type is returned unchanged.
    RtmMessage rtmMsg = this.messages.get(position).rtmMessage;
    if (rtmMsg.getRawMessage() == null) {
      return this.messages.get(position).viewType;
    }
    String text = new String(rtmMsg.getRawMessage(), Charsets.UTF_8);
    return text.contains("@$$e$") ?
        2
        :
        this.messages.get(position).viewType;
  }

  /*
   * Message clicked.
   */

  public interface OnItemClickListener {
    /**
     * Called by MessageClickListener with the tapped row's message.
     */
    void onMessageClick(ChatMessage message);
  }

  /*
   * Message long clicked.
   */

  public interface OnItemLongClickListener {
  }

  /*
   * MessageViewHolder
   */

  public static final class MessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the date for type 1 and the notice text for type 2; both are looked up under different
     * ids.
     */
    public TextView dateText;
    /**
     * Container made visible for both date and member-added rows.
     */
    public LinearLayout dateLevel;
    public LinearLayout itemLayoutLeft;
    public LinearLayout itemLayoutRight;
    public LinearLayout rowLayout;
    public AppCompatTextView itemMsgLeft;
    public AppCompatTextView itemMsgRight;
    public ImageView itemImgLeft;
    public ImageView itemImgRight;
    public CardView imageCardLeft;
    public CardView imageCardRight;
    public TextView nameLeft;
    public TextView nameRight;
    public TextView peerNameLeft;
    public ImageView syncStatusRight;
    public ImageView downloadLeft;
    public ImageView downloadRight;

    /*
     * Constructor-- init items required based on view type.
     */

    public MessageViewHolder(View view, int viewType) {
      super(view);
      // Only the fields used by that view type are looked up. The rest stay null, and onBindViewHolder reads
      // only the fields for its branch.
      switch (viewType) {
        case 0:
          this.itemMsgLeft = view.findViewById(R.id.item_msg_l);
          this.itemMsgRight = view.findViewById(R.id.item_msg_r);
          this.itemImgLeft = view.findViewById(R.id.item_img_l);
          this.itemImgRight = view.findViewById(R.id.item_img_r);
          this.downloadLeft = view.findViewById(R.id.download_l);
          this.downloadRight = view.findViewById(R.id.download_r);
          this.imageCardRight = view.findViewById(R.id.ImageViewCard_r);
          this.imageCardLeft = view.findViewById(R.id.ImageViewCard_l);
          this.rowLayout = view.findViewById(R.id.rLayout);
          this.nameLeft = view.findViewById(R.id.item_name_l);
          this.nameRight = view.findViewById(R.id.item_name_r);
          this.itemLayoutLeft = view.findViewById(R.id.item_layout_l);
          this.itemLayoutRight = view.findViewById(R.id.item_layout_r);
          this.syncStatusRight = view.findViewById(R.id.sync_sts_r);
          this.peerNameLeft = view.findViewById(R.id.peer_name_l);
          break;
        case 1:
          this.dateLevel = view.findViewById(R.id.dateLevel);
          this.dateText = view.findViewById(R.id.date_time);
          break;
        case 2:
          this.dateLevel = view.findViewById(R.id.dateLevel);
          this.dateText = view.findViewById(R.id.member_added);
          break;
      }
    }

  }

}
