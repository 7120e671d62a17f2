// Stand-in for the file transmission (vbft) module, a private module no registry serves.
package com.vbft.filetransmission;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.vbft.filetransmission.dao.VbftDatabaseManager;
import com.vbft.filetransmission.entitys.TransmissionRecordEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Stand-in for the file transmission module's sender. The receiving phone is a device and is not
 * rebuilt, so sending only records the transfer (name, path, type, time) in the transfer records,
 * off the main thread; a contact (type 5) is recorded under the name and number in its file.
 */
public final class FileSender {

    private FileSender() {
    }

    public static void send(Context context, String path, int type) {
        Context app = context.getApplicationContext();
        Schedulers.io().scheduleDirect(() -> {
            TransmissionRecordEntity record = new TransmissionRecordEntity();
            record.setFileType(type);
            record.setFilePath(path);
            record.setName(new File(path).getName());
            record.setTimeStr(TimeUtils.getNowString());
            if (type == 5) {
                try {
                    JSONObject contact = new JSONArray(FileIOUtils.readFile2String(path)).getJSONObject(0);
                    record.setName(contact.getString("name"));
                    record.setPhoneNumber(contact.getString("phoneNumber"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            VbftDatabaseManager.getInstance(app).getTransmissionRecordDao().insert(record);
        });
    }
}
