/*
 * Binds NotificationData items to swipeable rows in the notifications RecyclerView. Each row shows
 * a title, a description and a status icon. A long press opens a dialog with the full title and
 * description, and swiping reveals a delete button. That button calls deleteNotification, which
 * sends a delete request for the item's id and, on success, removes the item from the list it
 * shares with the Notifications activity and redraws every row.
 */
package selnovel.sportsandhealth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.swipe.SwipeLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import selnovel.sportsandhealth.api.CustomRequestJsonArray;
import selnovel.sportsandhealth.api.MyVolley;

import org.json.JSONArray;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ListViewHolder> {

    /**
     * This is the caller's list object, not a copy, so removals here also change the owning
     * activity's data.
     */
    private ArrayList<NotificationData> list;
    private Context context;
    private MediaPlayer mediaPlayer;

    public NotificationsAdapter(ArrayList<NotificationData> media_list, Activity context) {
        this.list = media_list;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each position is reported as its own view type. onCreateViewHolder ignores the type and
     * inflates list_item for every position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(final ListViewHolder contactViewHolder, final int i) {
        contactViewHolder.title.setText(list.get(i).getTitle());
        // String concatenation turns a null description into the text "null" instead of throwing.
        contactViewHolder.description.setText(""+list.get(i).getDescription());

        if (i%2 == 0){
            contactViewHolder.status.setVisibility(View.VISIBLE);
        }
        else{
            contactViewHolder.status.setVisibility(View.VISIBLE);
        }

        contactViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read from the holder when the press happens, so the dialog uses
                // the item currently bound to this row.
                int tt = contactViewHolder.getPosition();
                final NotificationData obj= list.get(tt);

                new AlertDialog.Builder(context)
                        .setTitle(obj.getTitle())
                        .setMessage(obj.getDescription())
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                // Returning false reports the long press as not consumed, so the view's other
                // touch handling still runs after the dialog is shown.
                return false;
            }
        });
        // In LayDown mode the bottom view, which holds the delete button, stays in place while the
        // top surface slides away to reveal it.
        contactViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The delete button is made visible only in onUpdate (fired while the row is being
        // dragged) and onOpen. Starting to open or close, closing, and releasing the finger all
        // hide it again.
        contactViewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
                // when nothing is left visible
                contactViewHolder.delete.setVisibility(View.GONE);
            }
            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                // when bottom view appears
                contactViewHolder.delete.setVisibility(View.VISIBLE);
            }
            @Override
            public void onStartOpen(SwipeLayout layout) {
                // when bottom view is almost shown
                contactViewHolder.delete.setVisibility(View.GONE);
            }
            @Override
            public void onOpen(SwipeLayout layout) {
                // when completely open bottom view
                contactViewHolder.delete.setVisibility(View.VISIBLE);
            }
            @Override
            public void onStartClose(SwipeLayout layout) {
                // when bottom view is almost hidden
                contactViewHolder.delete.setVisibility(View.GONE);
            }
            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                contactViewHolder.delete.setVisibility(View.GONE);
            }
        });

        contactViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Passes the position captured at bind time as the index to remove when the request
               // succeeds.
               deleteNotification(list.get(i).getID(),i);
            }
        });
    }

    /**
     * Shows a blocking dialog that both callbacks hide. The request is tagged "Notifications",
     * like the activity's requests. On success the item at `index` is removed and every row is
     * rebound, so rows below it pick up their shifted positions.
     */
    public void deleteNotification(int notification_id, final int index){
        Functions.showDialog("Deleting, Please wait...", context);
        HashMap<String, String> param = new HashMap<>();
        SharedPreference.getValueFromStorage(context, "AppUserID", SharedPreference.USER_PREF_NAME);
        RequestQueue queue = MyVolley.getRequestQueue();
        final CustomRequestJsonArray crq = new CustomRequestJsonArray(Request.Method.GET, "\nhttps://ws.fitnessapp.example/appuserservice.asmx/AppUserPushNotificationDelete?AppUserID=0&NetworkID=0&PushNotificationID="+notification_id, param, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Logger.json("Notification Delete api:response", "" + response);

                Functions.hideDialog();
                Toast.makeText(context,"Notification deleted sucessfully",Toast.LENGTH_SHORT).show();
                list.remove(index);
                notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Functions.hideDialog();
                Log.d("checking for voller error ", " " + volleyError);
                Functions.showToast(context, "Some error occured please try again");

            }
        }, "Notifications");
        queue.add(crq);
    }
    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.list_item, viewGroup, false);

        ListViewHolder pvh = new ListViewHolder(itemView);
        return pvh;
    }

    /**
     * Looks up the row's child views once, when the row is created, so binding only sets their
     * content.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder  {
        protected TextView title;
        protected TextView description;
        protected Button delete;
        private ImageView status;
        private SwipeLayout swipeLayout;

        public ListViewHolder(View v){
            super(v);
            title =  (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
            delete = (Button) v.findViewById(R.id.delete);
            status = (ImageView) v.findViewById(R.id.status);
            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);

        }
    }
}
