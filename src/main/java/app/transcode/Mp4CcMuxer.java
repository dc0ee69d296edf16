/*
 * Muxes the timeline's subtitles, written as an SRT temp file, into an MP4 together with the
 * project's source media. EncodeSettingsDialog decides whether video and audio are copied or
 * re-encoded, and which filters are added. run() builds the argument list, starts ffmpeg, and
 * reads its merged output for progress and the "muxing overhead" success marker. progressDialog,
 * stdinWriter and stopRequested are shared with Mp4CancelListener.
 */
package app.transcode;

import app.ass.AssConverter;
import app.audio.CombinedWavWriter;
import app.export.EncodeSettingsDialog;
import app.license.FeatureGate;
import app.log.LogBuffer;
import lang.ButtonStrings;
import lang.Strings;
import app.init.AppInitializer;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;
import app.timecode.BlockTimeline;
import app.timecode.Timecodes;
import app.ui.NoticeDialog;
import app.ui.ProgressDialog;
import app.animation.FadeOutWindowThread;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public final class Mp4CcMuxer extends Thread
{
    
    ProgressDialog progressDialog;
    OutputStreamWriter stdinWriter;
    private Process process;
    
    private File inputFile;
    private String outputPath;
    private boolean muxOverheadSeen;
    boolean stopRequested;
    
    public Mp4CcMuxer(File inputFile,String outputPath)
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
        //检查条件
        if(BlockTimeline.getInstance().getBlocks().size() == 0)
        {
            NoticeDialog.showCentered(ButtonStrings.noSubtitles);
            return;
        }
        //首先提取设置
        EncodeSettingsDialog settings = new EncodeSettingsDialog();
        settings.setVisible(true);
        // Any resolution mode other than 0 abandons the mux before anything is written.
        if(settings.getResolutionMode() != 0) return;
        //检查许可证
        if(FeatureGate.checkLicense(false) == false) System.exit(1);
        //初始化资源
        AppInitializer.initialize();
        //srt字幕文件
        SubtitleExporter.buildSrtText(false);
        // The SRT file must exist before its path is added as an input below.
        SubtitleExporter.writeSrtTempFile();
        //ass字幕文件
        AssConverter.writeEmptyTempFile();
        //创建进度对话框
        progressDialog = new ProgressDialog(Strings.ccMuxProgressTitle);
        progressDialog.setProgress(0);
        progressDialog.setVisible(true);
        progressDialog.getCancelButton().addMouseListener(
                new Mp4CancelListener(this));
        //开始时间
        long start = System.currentTimeMillis();
        //首先建好目录
        new File(outputPath).getParentFile().mkdirs();
        //检查条件
        LogBuffer.append2(Strings.ccMuxStarted);
        //准备参数
        ArrayList<String> ffmpegArgs = new ArrayList<>();
        ffmpegArgs.add(SubtitleExporter.getFfmpegPath());
        String filePath = inputFile.getAbsolutePath();
        if(filePath.length() > 250 && OperatingSystem.isWindows()) 
            filePath = "\\\\?\\"+filePath;
        ffmpegArgs.add("-i");ffmpegArgs.add(filePath);
        //检查有无音频流(原始媒体的音频流)
        int audioStreamCount = 0;
        // Requires a loaded source; its own audio counts as the first audio stream.
        if(ProjectState.getInstance().getSource().hasAudio()) audioStreamCount = 1;
        //按设置 检查有没有额外的音轨(对白)
        File audioFile;
        // The extra WAV is only built when audio is re-encoded, so with audio copying the count
        // never exceeds 1.
        if((settings.isCopyAudio() == false) && 
                CombinedWavWriter.hasTtsBlocks() 
                && CombinedWavWriter.writeCombinedWav(audioFile=CombinedWavWriter.combinedFile()))
        {
            ffmpegArgs.add("-i");ffmpegArgs.add(audioFile.getAbsolutePath());
            audioStreamCount++;
        }
        //添加srt输入
        ffmpegArgs.add("-i");ffmpegArgs.add(SubtitleExporter.getSrtTempFile().getAbsolutePath());
        //共通选项
        ffmpegArgs.add("-map_metadata");ffmpegArgs.add("-1");
        //添加转码设置
        ffmpegArgs.addAll(settings.buildOutputArgs());
        //如果设置单独的音轨，使用audio filter 单独控制视频或音频
        boolean audioFilterAdded = false;
        // Filters are only added for streams that are re-encoded; with both video and audio
        // copied, no filter is passed.
        if(settings.isCopyVideo() == false)
        {//视频转码
            // Video re-encoded with two audio inputs uses one filter_complex from buildAudioFilter
            // and marks it, since ffmpeg takes a single -filter_complex here.
            if(audioStreamCount == 2)
            {
                ffmpegArgs.add("-filter_complex");
                ffmpegArgs.add(TranscodeThread.buildAudioFilter(settings.getOutputResolution()));
                audioFilterAdded = true;
            }else{
                ffmpegArgs.add("-filter_complex");
                ffmpegArgs.add(TranscodeThread.buildVideoFilter(settings.getOutputResolution()));
            }
        }
        if(settings.isCopyAudio() == false)
        {//音频转码
            if(audioStreamCount == 2)
            {
                // Example: video copied, audio re-encoded, two audio inputs. No graph exists yet,
                // so AudioTranscoder supplies one; with video re-encoded, this step is skipped.
                if(audioFilterAdded == false)
                {
                    ffmpegArgs.add("-filter_complex");
                    ffmpegArgs.add(AudioTranscoder.buildFilterComplex());
                }
            }else{
                ffmpegArgs.add("-af");
                ffmpegArgs.add("aresample=async=1000");
            }
        }
        //最后
        ffmpegArgs.add("-metadata");
        ffmpegArgs.add("description=Transcoded by Daltanix Pro 4.1");
        ffmpegArgs.add("-metadata");
        ffmpegArgs.add("comment="+StringUtils2.generateSerialId(FeatureGate.getLicenseKey()));
        //add 输出选项
        ffmpegArgs.add("-movflags");ffmpegArgs.add("+faststart");
        // The mp4 muxer is named explicitly instead of being taken from the file name.
        ffmpegArgs.add("-f");ffmpegArgs.add("mp4");
        TranscodeThread.addSeekArgs(ffmpegArgs);
        ffmpegArgs.add("-max_muxing_queue_size");ffmpegArgs.add("1024");
        //输出文件
        if(outputPath.length() > 245 && OperatingSystem.isWindows())
        {
            ffmpegArgs.add("-y");ffmpegArgs.add("\\\\?\\"+outputPath+".cc.mp4");
        }else{
            ffmpegArgs.add("-y");ffmpegArgs.add(outputPath+".cc.mp4");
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
                    // The same float division as the other renderers; e.g. 60,000 of 240,000 ms
                    // gives 25.
                    progressDialog.setProgress (
                            Math.round(((float)transcodedTime/(float)totalDuration) * 100));
                }
                //检查是否完成
                if(line.contains("global headers") 
                        && line.contains("muxing overhead"))
                {
                    LogBuffer.append2(Strings.ccMuxSucceeded);
                    muxOverheadSeen = true;
                }
            }
            // The process is destroyed as soon as the loop ends, so success depends on the summary
            // line having been read first.
            process.destroy();
        }catch(IOException e){e.printStackTrace();}
        //转码步骤结束，开始后处理
        long end = System.currentTimeMillis();
        long time = (end-start)/1000;
        System.out.println(String.format("[FFMPEG] process time=%ds",time));
        // No chapters file is written on this path, unlike the other two renderers.
        if(muxOverheadSeen == true)
        {
            progressDialog.setTitle(Strings.ccMuxSucceeded);//成功
            //播放提示音
            AppUtils.playStartupSound();
            //打开目录
            AppUtils.openPath(outputPath);
        }else{
            progressDialog.setTitle(Strings.ccMuxFailed);//失败
        }
        final Mp4CcMuxer self = this;//当前实例
        System.out.println("[FFMPEG] mp4 cc mux terminated");
        try{
            Thread.sleep(1000);
        }catch(InterruptedException ignored){}
        //进度条淡出
        (new FadeOutWindowThread(self.progressDialog)).start();
    }
}
