/*
 * Lists the attachments chosen for an outgoing mail as icon-and-name rows in a RecyclerView. Each
 * row shows a Glide-loaded thumbnail from the file path, or a fallback resource when the bean has
 * none. A tap opens a dialog: the first item launches the file through an intent, and the second
 * removes it from the list. The listener registered by setKillerListener gets the current
 * attachment count on every bind and after every removal. getData creates an empty list on demand,
 * so callers always get a list they can add to.
 */
package creator.eamp.cc.email.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.utils.FileUtil;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.ToastManager;

import creator.eamp.cc.email.R;
import creator.eamp.cc.email.bean.MailAttchBean;

import java.io.File;
import java.util.ArrayList;

public class MailSendAttachsAdapter extends RecyclerView.Adapter<MailSendAttachsAdapter.MailAttachsHolder> {
    /**
     * The list reference passed in is stored as is, so the caller and the adapter share the same
     * list object.
     */
    ArrayList<MailAttchBean> data = null;
    Context context;
    LayoutInflater layoutInflater;
    OnFileChooserListner listner;
    private OnOpenFileListener onOpenFileListener;

    public MailSendAttachsAdapter(Context context, ArrayList<MailAttchBean> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        setData(data);
    }

    public void setOnOpenFileListener(OnOpenFileListener onOpenFileListener) {
        this.onOpenFileListener = onOpenFileListener;
    }

    public void setData(ArrayList<MailAttchBean> data) {
        this.data = data;
    }

    /**
     * The list is created empty on first access when it is null, so callers never get null;
     * anything added this way still needs a notify call to appear.
     */
    public ArrayList<MailAttchBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }

        return data;
    }

    /**
     * Only the removal is animated; rows after it shift down one position, which is why the click
     * handler reads getAdapterPosition instead of the bound position.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setKillerListener(OnFileChooserListner listner) {
        this.listner = listner;
    }

    @Override
    public MailAttachsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_mail_send_attach_item, parent, false);
        return new MailAttachsHolder(view);
    }

    @Override
    public void onBindViewHolder(final MailAttachsHolder holder, int position) {

        // The count is reported each time any row binds, so the host sees the current size
        // whenever the list is redrawn.
        if (listner != null) {
            listner.isOverKill(data == null ? 0 : data.size());
        }

        if (data != null && data.get(position) != null) {
            MailAttchBean bean = null;
            bean = data.get(position);

            // With haveThumbnails, the image is loaded from filePath; otherwise a null source is
            // passed together with bean.res.
            if (bean.haveThumbnails) {
                GlideUtil.getInstance().loadImage(context, bean.filePath, holder.icon);
            } else {
                GlideUtil.getInstance().loadImage(context, null, holder.icon,
                        bean.res);
            }

            holder.name.setText(bean.fileName);
            // A final copy is needed so the anonymous click listener can capture the bean.
            final MailAttchBean finalBean = bean;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context, R.style.Email_CommDialog)
                            .setTitle("请选择对该文件的操作").setItems(new String[]{"预览文件", "删除文件"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // The MIME type is derived from the file name, and FileUtil
                                    // builds an intent for the file at filePath, which is then
                                    // started.
                                    String type = FileUtil.getMIMEType(finalBean.fileName);
                                    Intent intent = FileUtil.getUriIntent(context, type, new File(finalBean.filePath));
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    // The holder's current adapter position is used because the
                                    // bound position may be out of date after earlier removals.
                                    removeData(holder.getAdapterPosition());
                                    ToastManager.getInstance(context).showToast("已移除");
                                    // The count is reported again right after removal, so the host
                                    // updates without waiting for a rebind.
                                    if (listner != null) {
                                        listner.isOverKill(data == null ? 0 : data.size());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setNegativeButton("取消", null).show();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    class MailAttachsHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public MailAttachsHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_mail_send_attach_icon);
            name = itemView.findViewById(R.id.text_mail_send_attach_name);
        }
    }

    /**
     * Adds horizontal spacing between attachment rows; 8dp is converted to pixels using the
     * display density, for example 16px on each side at density 2.0.
     */
    public class MyItemDecoration extends RecyclerView.ItemDecoration {
        Context context;

        public MyItemDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

            // Offsets are set only while the RecyclerView has at least one attached child.
            if (parent.getChildCount() > 0) {
                outRect.set(itemSpace, 0, itemSpace, 0);
            }
        }
    }

    /**
     * Callback that receives the number of attachments currently in the list.
     */
    public interface OnFileChooserListner {
        void isOverKill(int fileCont);
    }

    public interface OnOpenFileListener {
        void onOpenFile();
    }
}
