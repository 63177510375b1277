/*
 * Lists the .mp4 files found in a Video folder at the root of external storage, creating the
 * folder when it is missing. onCreate scans the folder once, wraps each matching path in a
 * MyVideoDataList and hands the list to MyVideoAdapter. The adapter recreates this activity after
 * a delete, which reruns the scan. Both back paths lead to MainActivity; the system back key also
 * clears the task first.
 */
package com.evnoto.tiktok;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class MyVideoActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MyVideoAdapter myVideoAdapter;
    private ArrayList<MyVideoDataList> my_video_arrayList = new ArrayList<>();
    private MyVideoDataList myVideoDataList;
    private File sdcardPath;
    private ImageView ivBackIcon,ivHomeIcon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        ivBackIcon=findViewById(R.id.ivBackIcon);
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new MainActivity on top without finishing this one.
                Intent intent=new Intent(MyVideoActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });
        recyclerView = findViewById(R.id.rvImages);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        sdcardPath = new File(Environment.getExternalStorageDirectory().getPath()
                + "/Video");
        Log.e("PATH", sdcardPath.getPath());
        // If mkdirs fails the folder stays absent, and the list check below then reports no data.
        if (!sdcardPath.exists()) {
            if(!sdcardPath.mkdirs())
            {
                Toast.makeText(this,"Folder is not created,,Please try again!!!",Toast.LENGTH_SHORT).show();
            }
        }

        // Goes on when the folder has entries; a missing or unreadable folder lists null.
        if(sdcardPath.list()!=null && sdcardPath.list().length>0)
        {
            my_video_arrayList.clear();
            File[] files=sdcardPath.listFiles();
            for(File file:files)
            {
                String name_path =file.getAbsolutePath();

                // Takes the text after the last dot as the extension. A name with no dot yields
                // the whole path, which never equals "mp4".
                String [] splitarray= name_path.split("\\.");

                // For /…/Video/clip.mp4 the last piece is "mp4" and the file is listed; clip.MP4
                // or clip.mov are skipped, since the match is exact and case-sensitive.
                if(splitarray[splitarray.length-1].equals("mp4"))
                {

                    myVideoDataList= new MyVideoDataList();
                    myVideoDataList.setPath(name_path);


                    my_video_arrayList.add(myVideoDataList);

                }

            }

            // An adapter is set even when no entry matched, which leaves an empty list with no
            // toast; the toast below covers only an empty or unreadable folder.
            myVideoAdapter = new MyVideoAdapter(my_video_arrayList, this);
            recyclerView.setAdapter( myVideoAdapter);
        }else{
            Toast.makeText(this,"Data Not Found!!!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so MainActivity starts as
        // its only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
