// Stand-in for the file transmission (vbft) module, a private module no registry serves.
package com.vbft.filetransmission.ui.mime.transfer;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the file transmission module's receive screen. The sending phone is a device and is
 * not rebuilt: the screen waits for a sender, and nothing arrives here.
 */
public class ReceiverActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("接收文件");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("等待发送方连接…");
        setContentView(text);
    }
}
