// Stand-in for the file transmission (vbft) module, a private module no registry serves.
package com.vbft.filetransmission.ui.mime.transfer;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the file transmission module's receive screen. Receiving from another phone needs
 * the module's device-to-device transfer service, which this build has not; the screen says so.
 */
public class ReceiverActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("接收文件");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("设备间直连传输服务不在本版本中，无法接收文件");
        setContentView(text);
    }
}
