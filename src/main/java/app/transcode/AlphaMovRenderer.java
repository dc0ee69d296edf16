/*
 * Renders the timeline's subtitles into a transparent QuickTime movie. It runs ffmpeg on a
 * generated fully transparent lavfi colour source, with the ASS temp file overlaid by a filter.
 * run() gathers settings from VideoExportDialog, writes the ASS file and an FFMETADATA file,
 * builds the argument list, then reads the process's merged output line by line to drive the
 * progress dialog. AlphaMovCancelListener shares progressDialog, stdinWriter and stopRequested
 * with this thread. Success is decided only by seeing ffmpeg's final "muxing overhead" summary
 * line.
 */
package app.transcode;

import app.ass.AssConverter;
import app.export.VideoExportDialog;
import app.license.FeatureGate;
import app.log.LogBuffer;
import lang.ButtonStrings;
import app.res.ResourceLoader;
import lang.Strings;
import app.init.AppInitializer;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;
import app.timecode.BlockTimeline;
import app.timecode.Timecodes;
import app.ui.NoticeDialog;
import app.ui.ProgressDialog;
import app.ui.TimelineBlock;
import app.animation.FadeOutWindowThread;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public final class AlphaMovRenderer extends Thread
{
    
    /**
     * Created in run() and used by AlphaMovCancelListener as the parent of its confirmation
     * dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Package-private so the cancel listener can send "q"; it is null until the process has
     * started.
     */
    OutputStreamWriter stdinWriter;
    private Process process;
    
    private String outputPath;
    /**
     * Becomes true only when the final summary line is read, and alone decides whether the
     * post-processing success branch runs.
     */
    private boolean muxOverheadSeen;
    /**
     * Set by an Alt-click on cancel; the loop tests it before each readLine, so it takes effect
     * once the current blocking read returns.
     */
    boolean stopRequested;
    
    public AlphaMovRenderer(String outputPath)
    {
        // Daemon, so a running render does not keep the JVM alive on exit.
        this.setDaemon(true);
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
        VideoExportDialog dialog = new VideoExportDialog();
        dialog.setVisible(true);
        // Any selection other than 0 abandons the render before any file or dialog is created.
        if(dialog.getSelection() != 0) return;
        //检查许可证
        if(FeatureGate.checkLicense(false) == false) System.exit(1);
        //初始化资源
        AppInitializer.initialize();
        //创建进度对话框
        progressDialog = new ProgressDialog(Strings.transcodeProgressTitle);
        progressDialog.setProgress(0);
        progressDialog.setVisible(true);
        progressDialog.getCancelButton().addMouseListener(
                new AlphaMovCancelListener(this));
        //开始时间
        long start = System.currentTimeMillis();
        //首先建好目录
        new File(outputPath).getParentFile().mkdirs();
        //检查条件
        LogBuffer.append2(Strings.transcodeStarted);
        //ass字幕文件
        AssConverter.buildAssContent();
        AssConverter.writeTempFile();
        String assFile = AssConverter.getTempFile().getAbsolutePath();
        if(OperatingSystem.isWindows())
        {
            // On Windows the path is embedded in a filter argument, where ':' separates options,
            // so backslashes become slashes and the drive colon is escaped: C:\tmp\a.ass becomes
            // C\:/tmp/a.ass.
            assFile = AssConverter.getTempFile().getAbsolutePath().replace("\\","/").replace(":","\\:");
        }
        //分辨率
        String resolution = dialog.getResolution();
        // Treated as milliseconds; it sizes the colour source below and is the denominator of the
        // progress percentage.
        long duration;
        //媒体规定时长
        if(ProjectState.getInstance().getSource() != null)
        {
            duration = ProjectState.getInstance().getSource().getDuration();
        }else{//字幕长度
            // The blocks are sorted in their natural order so the last element supplies the end
            // time; the empty check at the start guarantees lastElement has something to return.
            java.util.Collections.sort(BlockTimeline.getInstance().getBlocks());
            duration = ((TimelineBlock) BlockTimeline.getInstance().getBlocks().lastElement()).endTime;
        }
        //首先创建FFMETA数据
        boolean ff = false;
        File ffmeta = AppUtils.getTempFile(null, "ffmeta.txt");
        // ";FFMETADATA1" must be the first line for ffmpeg to accept the file as a metadata input.
        StringBuilder ffmetaBuilder = new StringBuilder(";FFMETADATA1\n");
        ffmetaBuilder.append("title=").append("Transcoded by Daltanix Pro 4.1").append("\n");
        ffmetaBuilder.append("comment=").append(StringUtils2.generateSerialId(FeatureGate.getLicenseKey())).append("\n");
        //随轨保存项目
        if(dialog.isOptionChecked())
        {
            // If saving or reading the project fails, the exception is swallowed and "{}" is
            // encoded instead, so this option never stops the render.
            String atpjBase64Utf8 = "{}";
            try{
                File randomReadable = AppUtils.getTempFile(null, System.currentTimeMillis()+"-temp-atpj");
                if(BlockTimeline.getInstance().saveProject(randomReadable))
                {//读取
                    atpjBase64Utf8 = AppUtils.readTextFile(randomReadable, "UTF-8");
                    FileUtils.deleteQuietly(randomReadable);
                }
            }catch(Exception ignored){}
            ffmetaBuilder.append("model=").append(StringUtils2.encodeBase64Utf8(atpjBase64Utf8)).append("\n");
        }
        try
        {
            AppUtils.writeTextFile(ffmeta, ffmetaBuilder.toString(), "UTF-8");
            // Only true when the metadata file was written; otherwise the metadata input and
            // -map_metadata are left out entirely.
            ff = true;
        }catch(Exception ignored){}
        //选择codec
        String ext = ".alphasub-png.mov";
        String pixelFmt = null;
        String profile = null;
        String codec = null;
        //准备参数
        ArrayList<String> cmds = new ArrayList<>();
        if(SubtitleExporter.isSttRunning())
            cmds.add(SubtitleExporter.getFfmpegPath());
        else cmds.add(ResourceLoader.getPath("na.pt"));
        // lavfi makes the next -i a generated source rather than a file.
        cmds.add("-f");cmds.add("lavfi");
        //帧率
        cmds.add("-r");cmds.add(dialog.getFrameRate());
        //黑色背景
        if(dialog.getCodecName().equals("prores"))
        {
            // The canvas is black at alpha 0.0 and lasts the duration in whole seconds plus 2;
            // e.g. 95,500 ms gives 95 + 2 = 97 s. ProRes uses 10-bit 4:4:4 with alpha and profile
            // 4.
            cmds.add("-i");cmds.add("color="+"color=black@0.0:size="+resolution+":rate="+dialog.getFrameRate()+
                ":duration="+(duration/1000+2)+",format=yuva444p10le");
            codec = "prores_ks";
            pixelFmt = "yuva444p10le";
            profile = "4";
            ext = ".alphasub-prores.mov";
        }else if(dialog.getCodecName().equals("rle"))
        {
            // QuickTime RLE keeps alpha through the argb format.
            cmds.add("-i");cmds.add("color="+"color=black@0.0:size="+resolution+":rate="+dialog.getFrameRate()+
                ":duration="+(duration/1000+2)+",format=argb");
            codec = "qtrle";
            ext = ".alphasub-qt.mov";
        }else{
            // Any other codec name falls back to PNG frames with the default ".alphasub-png.mov"
            // suffix.
            cmds.add("-i");cmds.add("color="+"color=black@0.0:size="+resolution+":rate="+dialog.getFrameRate()+
                ":duration="+(duration/1000+2)+",format=argb");
            codec = "png";
        }
        //metadata
        if(ff)
        {
            cmds.add("-i");cmds.add(ffmeta.getAbsolutePath());
            // Index 1 is the second input, the metadata file, so its global tags become the
            // output's metadata.
            cmds.add("-map_metadata");cmds.add("1");
        }
        //add 视频滤镜
        cmds.add("-filter_complex");cmds.add("ass='"+assFile+"':alpha=1");
        //pixel format
        if(pixelFmt != null){cmds.add("-pix_fmt");cmds.add(pixelFmt);}
        //视频编码
        cmds.add("-vcodec");cmds.add(codec);
        // Only the ProRes branch sets a profile and pixel format; the other codecs use ffmpeg's
        // defaults.
        if(profile != null){cmds.add("-profile:v");cmds.add(profile);}
        cmds.add("-movflags");cmds.add("+faststart");
        cmds.add("-max_muxing_queue_size");cmds.add("1024");
        
        //输出文件
        if(outputPath.length() > 230 && OperatingSystem.isWindows())
        {
            // The \\?\ prefix lifts the Windows path length limit; it applies once the base path
            // passes 230 characters, leaving room for the suffix.
            cmds.add("-y");cmds.add("\\\\?\\"+outputPath+ext);
        }else{
            cmds.add("-y");cmds.add(outputPath+ext);
        }
        //开始转码
        try
        {
            ProcessBuilder pb = new ProcessBuilder(cmds);
            // ffmpeg writes its progress to stderr, so merging it into stdout lets one reader see
            // every line.
            pb.redirectErrorStream(true);
            process = pb.start();
            //写入线程
            stdinWriter = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
            //读取线程
            InputStreamReader reader = new InputStreamReader(process.getInputStream(), "UTF-8");
            BufferedReader lineReader = new BufferedReader(reader);
            String line;
            //UI循环
            while (stopRequested == false && (line = lineReader.readLine()) != null)
            {
                System.out.println(line);
                //进度
                if(line.contains("time="))
                {
                    // A progress line looks like "... time=00:00:00.05 bitrate=..."; the text
                    // between the two markers is cut out and trimmed.
                    int fp = line.indexOf("time=");
                    int lp = line.indexOf("bitrate=");
                    //00:00:00.05
                    String timeStr = line.substring(fp+5,lp).trim();
                    // Drops the first character before parsing, so "00:00:00.05" is passed as
                    // "0:00:00.05".
                    timeStr = timeStr.substring(1);
                    long transcodedTime = Timecodes.parseTime(timeStr, 200, 0);
                    progressDialog.setTitle(Strings.renderingSubtitlesTitle);//正在渲染字幕图像序列文件
                    // The percentage is based on the media or subtitle duration; e.g. 30,000 ms of
                    // 120,000 ms gives 25.
                    progressDialog.setProgress (Math.round (transcodedTime * 100.0F / duration));
                }
                //检查是否完成
                if(line.contains("global headers") 
                        && line.contains("muxing overhead"))
                {
                    muxOverheadSeen = true;
                    progressDialog.setProgress (100);
                }
            }
            // Reached on end of output or on an Alt-click stop; the process is killed either way.
            process.destroy();
        }catch(IOException e){
            if(process != null) process.destroy();
            // An I/O failure always ends as failure, even if the summary line had already been
            // seen.
            muxOverheadSeen = false;
        }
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
        final AlphaMovRenderer self = this;//当前实例
        System.out.println("[FFMPEG] ass alpha mov terminated");
        try{
            // The pause keeps the final title visible before the dialog fades out.
            Thread.sleep(1000);
        }catch(InterruptedException ignored){}
        //进度条淡出
        (new FadeOutWindowThread(self.progressDialog)).start();
    }
}
