/*
 * Re-encodes the project's source file to AV1 in an MP4, with the filter graphs built by
 * TranscodeThread. A combined WAV can be added as a second audio input when
 * CombinedWavWriter.hasTtsBlocks reports true. run() shows QuickSettingsDialog, writes the ASS
 * temp file, builds the ffmpeg arguments and reads the merged output for progress and the "muxing
 * overhead" success marker. progressDialog, stdinWriter and stopRequested are shared with
 * Av1CancelListener.
 */
package app.transcode;

import app.animation.FadeOutWindowThread;
import app.ass.AssConverter;
import app.audio.CombinedWavWriter;
import app.export.QuickSettingsDialog;
import app.license.FeatureGate;
import app.log.LogBuffer;
import lang.Strings;
import app.init.AppInitializer;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;
import app.timecode.Timecodes;
import app.ui.ProgressDialog;
import util.SubtitleExporter;
import org.daltanix.main.ProjectState;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public final class Av1Transcoder extends Thread
{
    
    ProgressDialog progressDialog;
    OutputStreamWriter stdinWriter;
    private Process process;
    
    private File inputFile;
    private String outputPath;
    private boolean muxOverheadSeen;
    /**
     * Set by the cancel listener; the loop tests it before each read, and when set the process is
     * destroyed rather than left to finish.
     */
    boolean stopRequested;
    
    public Av1Transcoder(File inputFile,String outputPath)
    {
        this.setDaemon(true);
        this.inputFile = inputFile;
        this.outputPath = outputPath;
        this.muxOverheadSeen = false;
        this.stopRequested = false;
    }
    
    @Override
    public final void run()
    {
        //首先提取设置
        QuickSettingsDialog qsDialog = new QuickSettingsDialog();
        qsDialog.setVisible(true);
        // A nonzero mode flag abandons the transcode before anything is initialised.
        if(qsDialog.getModeFlag() != 0) return;
        //初始化资源
        AppInitializer.initialize();
        //ass字幕文件
        AssConverter.buildAssContent();
        AssConverter.writeTempFile();
        //创建进度对话框
        progressDialog = new ProgressDialog(Strings.transcodeProgressTitle);
        progressDialog.setProgress(0);
        progressDialog.setVisible(true);
        progressDialog.getCancelButton().addMouseListener(
                new Av1CancelListener(this));
        //开始时间
        long start = System.currentTimeMillis();
        //首先建好目录
        new File(outputPath).getParentFile().mkdirs();
        //检查条件
        LogBuffer.append2(Strings.transcodeStarted);
        //准备参数
        ArrayList<String> ffmpegArgs = new ArrayList<>();
        ffmpegArgs.add(SubtitleExporter.getFfmpegPath());
        String filePath = inputFile.getAbsolutePath();
        // The \\?\ prefix lets Windows open input paths longer than 250 characters.
        if(filePath.length() > 250 && OperatingSystem.isWindows()) 
            filePath = "\\\\?\\"+filePath;
        ffmpegArgs.add("-i");ffmpegArgs.add(filePath);
        //检查有无音频流
        int audioStreamCount = 0;
        // Requires ProjectState to hold a source; its audio counts as the first audio stream.
        if(ProjectState.getInstance().getSource().hasAudio()) audioStreamCount = 1;
        File audioFile;
        // The assignment inside the condition runs only when hasTtsBlocks is true, and audioFile
        // is used only in the body, where it is assigned; a failed write leaves the count
        // unchanged.
        if(CombinedWavWriter.hasTtsBlocks() 
                && CombinedWavWriter.writeCombinedWav(audioFile=CombinedWavWriter.combinedFile()))
        {
            ffmpegArgs.add("-i");ffmpegArgs.add(audioFile.getAbsolutePath());
            audioStreamCount++;
        }
        //继续
        ffmpegArgs.add("-map_metadata");ffmpegArgs.add("-1");
        ffmpegArgs.add("-vcodec");ffmpegArgs.add("libaom-av1");
        ffmpegArgs.add("-crf");ffmpegArgs.add(Float.toString(qsDialog.getCrf()));
        // A video bitrate of 0 leaves quality to -crf alone; e.g. a CRF of 30 is passed as "30.0".
        ffmpegArgs.add("-vb");ffmpegArgs.add("0");
        ffmpegArgs.add("-acodec");ffmpegArgs.add("aac");
        ffmpegArgs.add("-ab");ffmpegArgs.add("128k");
        //如果设置单独的音轨，使用audio filter
        if(audioStreamCount == 2)
        {
            ffmpegArgs.add("-filter_complex");
            ffmpegArgs.add(TranscodeThread.buildAudioFilter(null));
        }else{
            ffmpegArgs.add("-af");
            ffmpegArgs.add("aresample=async=1000");
            ffmpegArgs.add("-filter_complex");
            ffmpegArgs.add(TranscodeThread.buildVideoFilter((Dimension)null));
        }
        //最后
        ffmpegArgs.add("-metadata");
        ffmpegArgs.add("description=Transcoded by Daltanix Pro 4.1");
        ffmpegArgs.add("-metadata");
        ffmpegArgs.add("comment="+StringUtils2.generateSerialId(FeatureGate.getLicenseKey()));
        // Seek options are appended after the encoder settings, so they apply to the output side.
        TranscodeThread.addSeekArgs(ffmpegArgs);
        ffmpegArgs.add("-max_muxing_queue_size");ffmpegArgs.add("1024");
        
        //输出文件
        if(outputPath.length() > 240 && OperatingSystem.isWindows())
        {
            // The output threshold is 240 characters, leaving room for the ".av1.mp4" suffix.
            ffmpegArgs.add("-y");ffmpegArgs.add("\\\\?\\"+outputPath+".av1.mp4");
        }else{
            ffmpegArgs.add("-y");ffmpegArgs.add(outputPath+".av1.mp4");
        }
        //开始转码
        try
        {
            ProcessBuilder pb = new ProcessBuilder(ffmpegArgs);
            pb.redirectErrorStream(true);
            process = pb.start();
            //写入线程
            stdinWriter = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
            //读取线程
            InputStreamReader reader = new InputStreamReader(process.getInputStream(), "UTF-8");
            BufferedReader lineReader = new BufferedReader(reader);
            String line;
            //UI循环
            long totalDuration = ProjectState.getInstance().getSource().getDuration();
            while (stopRequested == false && (line = lineReader.readLine()) != null)
            {
                System.out.println(line);
                //进度
                if(totalDuration != -1 && line.contains("time="))
                {
                    int fp = line.indexOf("time=");
                    int lp = line.indexOf("bitrate=");
                    //00:00:00.05
                    String timeStr = line.substring(fp+5,lp).trim();
                    timeStr = timeStr.substring(1);
                    long transcodedTime = Timecodes.parseTime(timeStr, 200, 0);
                    progressDialog.setTitle(Strings.transcodingTitle);//转码中
                    // Float division avoids integer truncation; e.g. 45,000 of 180,000 ms gives
                    // 0.25, shown as 25.
                    progressDialog.setProgress (
                            Math.round(((float)transcodedTime/(float)totalDuration) * 100));
                }
                //检查是否完成
                if(line.contains("global headers") 
                        && line.contains("muxing overhead"))
                {
                    LogBuffer.append2(Strings.transcodeSucceeded);
                    muxOverheadSeen = true;
                }
            }
            // After "q", or at end of output, waitFor lets ffmpeg finish writing the file; only an
            // Alt-click stop kills it first.
            if(stopRequested) process.destroy();
            process.waitFor();
        }catch(Exception e){if(process != null) process.destroy();}
        //转码步骤结束，开始后处理
        long end = System.currentTimeMillis();
        long time = (end-start)/1000;
        System.out.println(String.format("[FFMPEG] process time=%ds",time));
        if(muxOverheadSeen == true)
        {
            //写出chapter文件
            File chaptersFile = new File(outputPath + "-chapters.txt");
            SubtitleExporter.writeChapters(chaptersFile);
            progressDialog.setTitle(Strings.transcodeSucceeded);//成功
            //播放提示音
            AppUtils.playStartupSound();
            //打开目录
            AppUtils.openPath(outputPath);
        }else{
            progressDialog.setTitle(Strings.transcodeFailed);//失败
        }
        // The same instance is handed to the fade thread through self.
        final Av1Transcoder self = this;//当前实例
        System.out.println("[FFMPEG] av1 transcode terminated");
        try{
            // A shorter pause than the other renderers before the dialog fades.
            Thread.sleep(500);
        }catch(InterruptedException ignored){}
        //进度条淡出
        (new FadeOutWindowThread(self.progressDialog)).start();
    }
}
