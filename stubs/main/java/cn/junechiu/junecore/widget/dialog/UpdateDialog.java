// Stand-in for cn.junechiu.junecore (utility library): the update dialog; shows the release notes
// and calls UpdateListener.confirm() from its button.
package cn.junechiu.junecore.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.junechiu.junecore.utils.ScreenUtils;

public class UpdateDialog extends Dialog {
    public interface UpdateListener {
        void confirm();
    }

    private UpdateListener listener;

    public UpdateDialog(Context context, String content) {
        super(context);
        int pad = ScreenUtils.dp2px(24f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText(content);
        root.addView(text);
        Button confirm = new Button(context);
        confirm.setText("立即更新");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.confirm();
            }
        });
        root.addView(confirm);
        setContentView(root);
        confirm.requestFocus();
    }

    public void bindUpdateListener(UpdateListener l) { listener = l; }
}
