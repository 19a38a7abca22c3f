/*
 * Shows one news item passed in through the launching intent and lets the user like it, open its
 * comments or share it to a Facebook feed. onCreate sets up the custom title bar and widgets,
 * reads the serialized news object through getBundle, copies its fields into the string fields,
 * then fills the date, message, counts and image before attaching the click listeners. The like
 * listener keeps likecount and the like button's selected state in step with each LikeDAO call, so
 * the shown count changes locally without reloading the item. Sharing goes through sharedata,
 * which relies on an already opened Facebook session.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.dao.LikeDAO;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2Comment;
import com.beltetra.model.P2Like;
import com.beltetra.model.P2NewsData;
import com.beltetra.model.P2Picture;

public class NewsViewActivity extends Activity {

    // Widget GUI
    private ImageButton imgbut_notifications, imgbut_profilesetting;
    private TextView tv_newsdate, tv_newsmsg, tv_news_like, tv_news_comment, tv_titilebar;
    /**
     * Declared as ImageView though they act as buttons; the like view's selected state stands for
     * whether the current user has liked the item.
     */
    private ImageView img_news, imgbut_news_like, imgbut_news_comment, imgbut_news_share;

    // Instance Object
    private SharedPreferencesHelper prefer;
    private ConnectionDetector conn;
    private P2NewsData mnews;
    private ImageLoader imgloader;
    private DisplayImageOptions option;
    private UiLifecycleHelper uihelper;
    private String obj_id;
    private LikeDAO like;

    //Shared Data
    private String news_like_status;
    private String news_mediatype;
    private String news_videoid;
    private String news_id;
    private String token;
    private String news_name;
    private String news_date;
    private String news_like_count;
    private String news_message;
    private String news_picturelink;
    private String news_pictureid;
    private String news_comment_count;
    /**
     * Working copies of the counts parsed from the news item's strings; likecount is then moved up
     * or down by one on each like toggle.
     */
    private int likecount = 0, commentcount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView and its layout set
        // after it; requesting it once content exists makes the window throw.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        overridePendingTransition(R.animator.fadein, R.animator.fadeout);
        setContentView(R.layout.activity_news_view);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar);

        // Views are looked up only after both setContentView and setFeatureInt, so the content
        // views and the title bar views both exist.
        initWidget();

        conn = new ConnectionDetector(NewsViewActivity.this);
        prefer = new SharedPreferencesHelper(NewsViewActivity.this);
        like = new LikeDAO(NewsViewActivity.this);

        imgloader = ImageLoader.getInstance();
        // The shared image loader is configured with default settings before any displayImage call
        // below.
        imgloader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        // The stored token is passed with every like and unlike call to identify the user.
        token = prefer.LoadSharedPreference("token");

        //Getting Intent , Bundle , Widget ****
        getBundle();

        // When the extras carry no news object, every news_ string field stays null.
        if (mnews != null)
        {
            news_date = mnews.getCreated_text();
            news_id = mnews.getId();
            news_name = mnews.getName();
            news_message = mnews.getMessage();
            news_mediatype = mnews.getMedia_type();
            news_pictureid = mnews.getPicture_id();
            news_videoid = mnews.getVideo_id();

            P2Picture picture = mnews.getPicture();
            // Picture, like and comment parts are nested objects; only the link, the count strings
            // and the liked status string are kept.
            news_picturelink =  picture.getLink();

            P2Like like = mnews.getLike();
            news_like_count = like.getLength();
            news_like_status = like.getIs_liked();

            P2Comment comment = mnews.getComment();
            news_comment_count = comment.getLength();
        }
        //initOption
        option = new DisplayImageOptions.Builder()
        .showImageOnLoading(0) // resource or drawable
        .showImageOnFail(0) // resource or drawable
        .showImageForEmptyUri(0) // resource or drawable
        .showStubImage(R.drawable.img_blank)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();

        tv_newsdate.setText(news_date);
        tv_newsmsg.setText(news_message);

        // Counts arrive as text, e.g. "12" becomes 12 and is shown as "12"; the int is kept so the
        // like toggle can add or subtract one from it.
        likecount = Integer.parseInt(news_like_count);
        tv_news_like.setText(String.valueOf(likecount));

        commentcount = Integer.parseInt(news_comment_count);
        tv_news_comment.setText(String.valueOf(commentcount));
        // Boolean.parseBoolean treats only a case-insensitive "true" as liked; any other text,
        // including null, leaves the button unselected.
        imgbut_news_like.setSelected(Boolean.parseBoolean(news_like_status));
        /**
         * if news_mediatype == pic , show picture
         * else if news_mediatype == vedio , show vedio thumbnail
         */
        if(news_mediatype.equals("picture"))
        {
            // Only the media type "picture" shows the picture link; every other type passes the
            // video id to the loader as the image URI.
            imgloader.displayImage(news_picturelink,img_news,option);
        }
        else
        {
            imgloader.displayImage(news_videoid,img_news,option);
        }

        /**
         * Setting Listener
         */
        img_news.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opening the full-size viewer depends on a picture id being present, but the
                // viewer is given the picture link under the "Romeo" extra key.
                if(news_pictureid != null)
                {
                    Intent intent = new Intent(NewsViewActivity.this,ImageViewActivity.class);
                    intent.putExtra("Romeo",news_picturelink);
                    startActivity(intent);
                }
                else
                {
                    Log.e("ERR : ","No Photo ID");
                }
            }
        });
        //Like
        imgbut_news_like.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(conn.isConnectingToInternet())
                {
                    // The selected state decides the direction: selected means liked, so a tap
                    // removes the like and lowers the count, e.g. 5 liked becomes 4 unliked, and
                    // tapping again returns to 5 liked.
                    if(imgbut_news_like.isSelected())
                    {
                        like.delLike(token,news_id);
                        likecount--;
                        tv_news_like.setText(String.valueOf(likecount));
                        imgbut_news_like.setSelected(false);
                    }
                    else
                    {
                        like.setLike(token,news_id);
                        likecount++;
                        tv_news_like.setText(String.valueOf(likecount));
                        imgbut_news_like.setSelected(true);
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //Comment
        imgbut_news_comment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(conn.isConnectingToInternet())
                {
                    // The comment screen receives only the news id, under the "id_activities" key.
                    Intent intent = new Intent(NewsViewActivity.this,CommentActivity.class);
                    intent.putExtra("id_activities",news_id);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //SHARE
        imgbut_news_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(conn.isConnectingToInternet())
                {
                    // Sharing needs both a connection and an opened active session; the session is
                    // only checked here, never opened.
                    Session session = Session.getActiveSession();
                    if(session != null && session.isOpened())
                    {
                        sharedata(news_name,news_message,news_picturelink);
                    }
                    else
                    {
                        Toast.makeText(NewsViewActivity.this, "Please log in with facebook.", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No Internet Connection...!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Hides the title bar's text and action buttons, which this screen does not use, then binds
     * the news views; it depends on the title layout set in onCreate, since the hidden views come
     * from it.
     */
    public void initWidget()
    {
        tv_titilebar = (TextView)findViewById(R.id.custom_title_txt);
        imgbut_profilesetting = (ImageButton)findViewById(R.id.butaction_setting);
        imgbut_notifications = (ImageButton)findViewById(R.id.butaction_notifications);

        tv_titilebar.setVisibility(View.GONE);
        imgbut_notifications.setVisibility(View.GONE);
        imgbut_profilesetting.setVisibility(View.GONE);

        tv_newsdate = (TextView)findViewById(R.id.txt_feeddate_view);
        tv_newsmsg = (TextView)findViewById(R.id.txt_feeddesc_view);
        img_news = (ImageView)findViewById(R.id.imgv_feedpic_view);
        tv_news_like = (TextView)findViewById(R.id.txt_countlike_view);
        tv_news_comment = (TextView)findViewById(R.id.txt_countcomment_view);
        imgbut_news_like = (ImageView)findViewById(R.id.imageB_like_view);
        imgbut_news_comment = (ImageView)findViewById(R.id.imageB_comment_view);
        imgbut_news_share = (ImageView)findViewById(R.id.imageB_shared_view);
    }

    /**
     * Reads the "obj_news_id" string, null when absent, and the news object stored under
     * "obj_news", the key NotificationsActivity also uses when it opens this screen.
     */
    public void getBundle()
    {
        Bundle extras = getIntent().getExtras();
        obj_id = extras.getString("obj_news_id",null);
        mnews = (P2NewsData) extras.getSerializable("obj_news");
    }
    /**
     * For share some app to facebook wall
     * @param name
     * @param message
     * @param picturelink
     */
    public void sharedata(String name ,String message, String picturelink)
    {
        // Feed parameters: the news name as the story title, its message as the caption and the
        // picture link as the image.
        Bundle params = new Bundle();
        params.putString("name", name);
        params.putString("caption", message);
        params.putString("picture", picturelink);

        // The dialog posts through the current active session; its listener reports the outcome
        // with a toast.
        WebDialog feedDialog = (
            new WebDialog.FeedDialogBuilder(NewsViewActivity.this, Session.getActiveSession(), params))
            .setOnCompleteListener(new WebDialog.OnCompleteListener()
            {
                @Override
                public void onComplete(Bundle values, FacebookException error) {
                // A null error splits on the returned post id, with a missing id meaning the user
                // cancelled inside the dialog; a FacebookOperationCanceledException means the
                // dialog was closed, and any other error counts as a failed post.
                if (error == null)
                {
                    // When the story is posted, echo the success and the post Id.
                    final String postId = values.getString("post_id");
                    if (postId != null)
                    {
                        Toast.makeText(NewsViewActivity.this, "Posted story, id: "+postId,
                              Toast.LENGTH_SHORT).show();
                        Log.i("Post Status : ","Posted..!");
                    }
                    else
                    {
                       // User clicked the Cancel button
                        Toast.makeText(getApplicationContext(), 
                               "Publish cancelled", Toast.LENGTH_SHORT).show();
                    }
                }
                else if (error instanceof FacebookOperationCanceledException)
                {
                      // User clicked the "x" button
                        Toast.makeText(getApplicationContext(), 
                               "Publish cancelled", Toast.LENGTH_SHORT).show();
                }
                else
                {
                     // Generic, ex: network error
                        Toast.makeText(getApplicationContext(), 
                               "Error posting story", Toast.LENGTH_SHORT).show();
                }
             }

           }).build();
        // Shown right away; the outcome arrives later through the listener above.
        feedDialog.show();
    }
}
