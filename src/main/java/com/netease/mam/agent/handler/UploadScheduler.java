/*
 * Periodically uploads stored records in batches and deletes the ones that were handed off. A
 * single daemon Timer runs an UploadTask. The task queries each data type from the database, joins
 * the records into one JSON array, passes it to the configured DataHandler and deletes the rows by
 * id. An upload pass that finds nothing throws, which cancels the task and clears the uploading
 * flag, so start must be called again to resume.
 */
package com.netease.mam.agent.handler;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.db.StoredData;
import com.netease.mam.agent.net.NetworkRequest;
import com.netease.mam.agent.util.ConnectionUtil;
import com.netease.mam.agent.util.Logger2;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:负责数据批量上传
 */
public class UploadScheduler {

    public Timer timer;

    /**
     * Static, so only the first task scheduled in the process gets the short start-up delay.
     */
    public static boolean firstRun=true;
    public TimerTask uploadTask;

    /**
     * Static flag guarding start against scheduling twice; cleared by cancelTask and stop.
     */
    public static boolean uploading;

    public AgentConfig config;

    private UploadScheduler(AgentConfig config) {
        timer = new Timer("upload_timer", true);
        this.config = config;
    }

    /**
     * The instance is built on the first getInstance call, using the agent config that exists at
     * that moment.
     */
    public static class InstanceHolder {
        public static final UploadScheduler INSTANCE = new UploadScheduler(MamAgent.get().getConfig());

        public static UploadScheduler get() {
            return INSTANCE;
        }
    }

    public static UploadScheduler getInstance() {
        return InstanceHolder.get();
    }

    /**
     * cancel the upload task.
     */
    private synchronized void cancelTask() {
        // Only the task is cancelled; the timer stays alive so a later start can schedule a new
        // task on it.
        uploading = false;
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    /**
     * Any previous task is cancelled first, so at most one task is scheduled by this method.
     * Example: an interval of 60 runs the first pass after 3000 ms and then every 60000 ms; later
     * calls wait the full 60000 ms before the first run.
     */
    private synchronized void scheduleTask() {
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
        uploadTask = new UploadTask();
        long delay = config.getUploadInterval();
        if(firstRun){
            delay = 3;
            firstRun = false;
        }
        delay = delay*1000;

        // stop discards the timer, so it is recreated here when start runs after stop.
        if (timer == null)
            timer = new Timer("upload_timer", true);
        timer.schedule(uploadTask, delay, config.getUploadInterval() * 1000);
    }

    /**
     * start the scheduler.
     */
    public synchronized void start() {
        // Does nothing when there is no network or a task is already running.
        if (ConnectionUtil.isNetworkAvailable(MamAgent.get().getAgentContext()) && !uploading) {
            try {
                uploading = true;
                scheduleTask();
                return;
            } catch (Exception e) {
                Logger2.info(e.getMessage());
                return;
            }
        }
    }

    /**
     * stop the scheduler.
     */
    public synchronized void stop() {
        // Cancelling the Timer drops its thread and every task on it; the next start builds a new
        // timer.
        uploading = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    public class UploadTask extends TimerTask {

        @Override
        public void run() {
            try {
                uploadAll();
            } catch (Throwable t) {
                Logger2.verbose(t.getMessage());
                cancelTask();
            }
        }

    }


    /**
     * Types are sent in a fixed order: H, D, A, then L. A failed send of one type is swallowed in
     * uploadAndDelete, so later types still run and hasData is still set.
     */
    private  void uploadAll() throws Exception{
        boolean hasData = false;
        //add http data first
        StoredData httpData = queryBatch("H", config.getUploadBatchSize());
        if (httpData.getContent() != null) {
            uploadAndDelete(httpData);
            hasData = true;
        }

        //add diagnostic data
        StoredData diagnosticData = queryBatch("D", config.getUploadBatchSize());
        if (diagnosticData.getContent() != null) {
            uploadAndDelete(diagnosticData);
            hasData = true;
        }

        //add custom data
        StoredData customData = queryBatch("A", config.getUploadBatchSize()*10);
        if (customData != null && customData.getContent() != null) {
            uploadAndDelete(customData);
            hasData = true;
        }

        //add log data
        StoredData logData = queryBatch("L", 1);
        if (logData.getContent() != null) {
            uploadAndDelete(logData);
            hasData = true;
        }
        if (! hasData) {
            throw new Exception("database is empty now");
        }
    }

    /**
     * upload data of a type to server and delete them from db
     *
     * @param storedData data of a batch
     */
    private void uploadAndDelete(StoredData storedData) {
        Logger2.info("uploadAndDelete : " + storedData.getType());
        Map<String, String> headers = NetworkRequest.getCommonHeaders();
        headers.put("X-NAPM-DataType", storedData.getType());
        try{
            // Delete runs only if handle returns normally; a thrown error keeps the rows for a
            // later pass.
            config.getDataHandler().handle(headers, storedData.getContent());
            config.getDbManager().deleteByIds(storedData.getIdStr());
        }catch (Exception e){
            Logger2.verbose("uploadAndDelete error!");
        }
    }

    /**
     * query a batch of data of a type
     *
     * @param dataType type to query
     * @param batchSize maximum number of records to query
     * @return data information of this type
     */
    private StoredData queryBatch(String dataType, int batchSize) throws JSONException {
        // Non-JSON content throws JSONException, which ends the whole pass and cancels the task.
        List<StoredData> batches =
                config.getDbManager().query(dataType, batchSize);
        StoredData sd = new StoredData(dataType, null);
        if (batches.size() == 0) {
            return sd;
        }
        // A single log record is sent as its own content, not wrapped in a JSON array.
        if (batches.size() == 1 && "L".equals(dataType)) {
            sd.setIdStr(batches.get(0).getId() + "");
            sd.setId(batches.get(0).getId());
            sd.setContent(batches.get(0).getContent());
            return sd;
        }
        JSONArray array = new JSONArray();
        for (StoredData d : batches) {
            array.put(new JSONObject(d.getContent()));
            // The comma is skipped while idStr is still empty, so when it starts empty, ids 5, 7
            // and 9 build up as "5,7,9" for deleteByIds.
            sd.setIdStr(sd.getIdStr() + (sd.getIdStr().equals("")?"":",") + d.getId());
        }
        sd.setIdStr(sd.getIdStr().substring(0, sd.getIdStr().length()));
        sd.setContent(array.toString());
        return sd;
    }
}
