/*
 * show stores the list and resets the index to 0 before showing, and initData then displays the
 * first packet, so the list must hold at least one entry. The open button sends openEnvelope with
 * the current packet's envelope id and an empty code, and it stays disabled until the answer
 * arrives. A success posts RedPacketInfo and advances the index, then shows the next packet or
 * dismisses after the last. A failure re-enables the button, so the same packet can be tried
 * again.
 */
package com.pelmevex.app76899.wedgit.dialog.RedPacketDialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.RedPacketJsEntity;
import com.pelmevex.app76899.model.RedPacketInfo;

import java.util.List;

/**
 * Opens activity red packets one after another: each shows its name and source, and the open
 * button asks the server to open it. An opened packet is announced on the bus (RedPacketInfo with
 * the envelope id and status 5, received) and the next one is shown; after the last the dialog
 * closes.
 */
public class OpenRedPacketDialog extends RedPacketDialogBase {

    private List<RedPacketJsEntity> packets;
    /**
     * Index into packets of the packet on screen; it advances only after a successful open, so it
     * stays between 0 and size-1 while the dialog shows.
     */
    private int current;

    private TextView nameText;
    private TextView sourceText;
    private Button openButton;

    private ApiRequest<BaseResultEntity> redPacketApi = new ApiRequest<>();

    public void show(List<RedPacketJsEntity> packets, FragmentManager fragmentManager, String tag) {
        this.packets = packets;
        this.current = 0;
        show(fragmentManager, tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_open_red_packet;
    }

    @Override
    protected void initViews() {
        nameText = (TextView) rootLayout.findViewById(R.id.tv_packet_name);
        sourceText = (TextView) rootLayout.findViewById(R.id.tv_source);
        openButton = (Button) rootLayout.findViewById(R.id.btn_open);
    }

    @Override
    protected void initData() {
        showPacket();
    }

    @Override
    protected void initListeners() {
        rootLayout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The packet is read at tap time; the button is disabled during a request, so
                // current cannot change between the tap and the answer.
                openPacket(packets.get(current));
            }
        });
    }

    private void showPacket() {
        RedPacketJsEntity packet = packets.get(current);
        nameText.setText(packet.getPacketName());
        sourceText.setText(packet.getSource());
        // Re-enabled for each new packet, because openPacket left the button disabled after the
        // previous success.
        openButton.setEnabled(true);
    }

    private void openPacket(final RedPacketJsEntity packet) {
        // Disabled until the callback runs, so repeated taps do not send the same packet twice.
        openButton.setEnabled(false);
        // Sends an empty code, whereas CheckCodeDialog sends the code the user typed.
        redPacketApi.openEnvelope(packet.getUser_envelope_id(), "", new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                // A null body and a non-zero ret both re-enable the button; only a non-null body
                // with a context available shows its text.
                if (entity == null || entity.getRet() != 0) {
                    openButton.setEnabled(true);
                    if (entity != null && getContext() != null) {
                        Toast.makeText(getContext(), entity.getText() + "", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                RedPacketInfo redPacketInfo = new RedPacketInfo();
                redPacketInfo.setType(packet.getUser_envelope_id());
                redPacketInfo.setPosition(5);
                MyApplication.getBus().post(redPacketInfo);
                // For example, with three packets: after the first success current becomes 1 and
                // packet 1 shows; after the third it becomes 3, equal to the size, and the dialog
                // closes.
                current++;
                if (current < packets.size()) {
                    showPacket();
                } else {
                    dismiss();
                }
            }
        });
    }
}
