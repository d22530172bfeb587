/*
 * Binds a list of image paths and a parallel list of display names to RecyclerView rows, one row
 * per path. Each row's image is set from its path parsed as a URI, and its label from the name at
 * the same index, so both lists must hold the same items in the same order. A tap reports the
 * row's current adapter position to the listener, which looks it up against its own data.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsarix.antitheft.alarm.app.R;

import java.util.ArrayList;

/**
 * Lists the intruder photos, each with its file name; a tap hands its position to the listener.
 */
public class IntruderPhotoAdapter extends RecyclerView.Adapter<IntruderPhotoAdapter.PhotoHolder> {

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    public final Context context;
    /**
     * The row count comes from this list, so names must be at least as long or binding throws
     * IndexOutOfBoundsException.
     */
    public final ArrayList<String> paths;
    public final ArrayList<String> names;
    public final OnPhotoClickListener listener;

    public IntruderPhotoAdapter(Context context, ArrayList<String> paths, ArrayList<String> names, OnPhotoClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.names = names;
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_intruder_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        holder.photo.setImageURI(Uri.parse(paths.get(position)));
        holder.name.setText(names.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of using the bound position, so it
                // stays right after rows move. It is RecyclerView.NO_POSITION (-1) while the
                // holder is detached.
                listener.onPhotoClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView name;

        public PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.intruder_photo_iv);
            name = itemView.findViewById(R.id.intruder_photo_name_tv);
        }
    }
}
