/*
 * Binds each saved video path to a row with a thumbnail, the file name, and share, delete and play
 * controls. Share and play both turn the path into a content Uri through the app's FileProvider
 * before starting another app. Delete asks for confirmation in a dialog and, after removing the
 * file, recreates the hosting MyVideoActivity so its folder scan rebuilds the list. The adapter
 * reads from the list object passed in; the constructor keeps that reference.
 */
package com.evnoto.tiktok;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnoto.tiktok.utils.Constant;

import java.io.File;
import java.util.ArrayList;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.MyViewHolder>{

    /**
     * The empty list created here is replaced by the constructor's argument.
     */
    private ArrayList<MyVideoDataList> my_video_arrayList = new ArrayList<>();
    private Context context;
    /**
     * Written on each share tap and read only inside that same handler.
     */
    private  String sharedPath;
    /**
     * context must be a MyVideoActivity: the delete handler casts it to recreate the screen, and
     * it also starts the share and play intents.
     */
    public MyVideoAdapter(ArrayList<MyVideoDataList> my_video_arrayList, Context context) {
        this.my_video_arrayList = my_video_arrayList;
        this.context=context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=LayoutInflater.from(parent.getContext()).inflate(R.layout.myvideo_row,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final MyVideoDataList myVideoDataList = my_video_arrayList.get(position);
        // Glide loads the file at this path as a bitmap for the row thumbnail.
        Glide.with(context).load(myVideoDataList.getPath()).asBitmap().into(holder.ivVideo);
        // Shows only the last path segment; /…/Video/clip.mp4 becomes clip.mp4.
        holder.tvVideoname.setText(new File(myVideoDataList.getPath()).getName());
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPath = myVideoDataList.getPath();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                // A content Uri from the app's FileProvider, which receiving apps are allowed to read.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                        Constant.FILE_PROVIDER_AUTHORITY, new File(sharedPath)));
                context.startActivity(Intent.createChooser(share, "Share Video"));

            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh dialog on each tap, using the adapter's context; the yes and no
                // views come from delete_confirmation.
                final  Dialog dialog=new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setFeatureDrawableResource(
                        Window.FEATURE_NO_TITLE,R.drawable.delete);
                dialog.setContentView(R.layout.delete_confirmation);
                dialog.setTitle("Delete File...");
                dialog.setCancelable(true);

                dialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(android.graphics.Color.TRANSPARENT));

                TextView deleteYes=dialog.findViewById(R.id.delete_yes);

                deleteYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        File file=new File(myVideoDataList.getPath());
                        // If the file is already gone, neither toast shows and nothing is
                        // recreated; the dialog still closes below.
                        if(file.exists()) {

                            if (file.delete()) {
                                // On success the activity is recreated, so its onCreate rescans
                                // the folder and the deleted row no longer appears.
                                Toast.makeText(context, "Deleted!!!", Toast.LENGTH_SHORT).show();
                                ((MyVideoActivity) context).recreate();
                            } else {
                                Toast.makeText(context, "Not Deleted!!!", Toast.LENGTH_SHORT).show();
                            }

                        }

                        dialog.dismiss();
                    }
                });

                TextView deleteNo=dialog.findViewById(R.id.delete_no);

                deleteNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });


                dialog.show();

            }
        });
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The setDataAndType call below replaces this data Uri and adds the MIME type that
                // a viewer needs to match: a content Uri from the app's FileProvider, which the
                // player is allowed to read.
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(myVideoDataList.getPath()));
                intent.setDataAndType(FileProvider.getUriForFile(context,
                        Constant.FILE_PROVIDER_AUTHORITY, new File(myVideoDataList.getPath())), "video/mp4");
                // Lets the chosen player read the content Uri for this one intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return my_video_arrayList.size();
    }


    /**
     * Holds the row views, looked up once per inflated row and reused as RecyclerView recycles
     * rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvVideoname;
        private ImageView ivVideo,ivShare,ivDelete;
        private LinearLayout rlMain;


        public MyViewHolder(View itemView) {
            super(itemView);
            tvVideoname = itemView.findViewById(R.id.tvVideoname);
            ivVideo= itemView.findViewById(R.id.ivVideo);
            ivShare= itemView.findViewById(R.id.ivShare);
            ivDelete= itemView.findViewById(R.id.ivDelete);
             rlMain=itemView.findViewById(R.id.rlMain);
        }
    }
}
