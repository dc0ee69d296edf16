/*
 * Fills the timeline with four groups of six test blocks and sets sample subtitle text, recording
 * both as one labelled composite command in the command history. Blocks are added to the timeline
 * directly and are also collected into a batch command. The text command captures the old and new
 * panel text. After a short pause the blocks are split at markers and the timeline layout is
 * refreshed.
 */
package app.ui;

import java.util.UUID;

import app.timecode.BlockTimeline;
import app.tracks.BatchShowCommand;
import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.TextCommand;

/**
 * 在时间轴上填充测试数据的线程
 * 生成多组模拟时间轴方块，用于调试和功能验证
 */
final class TestDataThread extends Thread {

	TestDataThread(DebugToolDialog window) {
		// 无额外状态需要初始化
	}

	@Override
	public final void run() {
		// 创建批量添加命令
		BatchShowCommand command = new BatchShowCommand(null, 24);
		// Each block starts 0 to 499 ms after the previous end and lasts 800 to 2799 ms, so the
		// first group starts at 2000 ms or later.
		long streamRange = 2000;

		// 生成第一组方块（默认组）
		for (int i = 0; i < 6; ++i) {
			TimelineBlock block = new TimelineBlock(UUID.randomUUID().toString());
			streamRange += (long) (Math.random() * 500);
			block.startTime = streamRange;
			streamRange += (long) (Math.random() * 2000 + 800);
			block.endTime = streamRange;
			BlockTimeline.getInstance().addBlock(block, 0, true);
			command.addItem(block);
		}
		// A 4000 ms gap separates the first group from the next two, which both start from this
		// same point and so overlap in time.
		long endTime1 = streamRange + 4000;

		// 生成第二组方块（组3）
		for (int i = 0; i < 6; ++i) {
			TimelineBlock block = new TimelineBlock(String.valueOf(System.nanoTime() % 1000000));
			endTime1 += (long) (Math.random() * 500);
			block.startTime = endTime1;
			endTime1 += (long) (Math.random() * 2000 + 800);
			block.endTime = endTime1;
			block.group = 3;
			BlockTimeline.getInstance().addBlock(block, 0, true);
			command.addItem(block);
		}
		long endTime3 = endTime1;

		// 生成第三组方块（组6，红色高亮），与第二组起点相同
		long endTime2 = streamRange + 4000;
		for (int i = 0; i < 6; ++i) {
			TimelineBlock block = new TimelineBlock(String.valueOf(System.nanoTime() % 1000000));
			endTime2 += (long) (Math.random() * 500);
			block.startTime = endTime2;
			endTime2 += (long) (Math.random() * 2000 + 800);
			block.endTime = endTime2;
			block.group = 6;
			block.layer = 2;
			block.getLineInfo().setColor("aa3300");
			block.getLineInfo().setColorEnabled(true);
			BlockTimeline.getInstance().addBlock(block, 0, true);
			command.addItem(block);
		}
		// The fourth group must start after whichever of groups 3 and 6 ends later, plus another
		// 4000 ms.
		if (endTime2 < endTime3) {
			endTime2 = endTime3;
		}

		// 生成第四组方块（组2，使用Arctime双语文本）
		endTime2 += 4000;
		for (int i = 0; i < 6; ++i) {
			TimelineBlock block = new TimelineBlock("Arctime双语分隔符⊂↹⊃"
					+ (System.currentTimeMillis() % 1000000));
			endTime2 += (long) (Math.random() * 500);
			block.startTime = endTime2;
			endTime2 += (long) (Math.random() * 2000 + 800);
			block.endTime = endTime2;
			block.group = 2;
			BlockTimeline.getInstance().addBlock(block, 0, true);
			command.addItem(block);
		}

		// 设置字幕面板文本
		final String text = "11111111111\n222222\nthis is a test line\n=====\ndaltanix is the best\n+++++";
		// The old panel text is read before setText replaces it, so the text command holds both
		// versions.
		TextCommand textCommand = new TextCommand(MainTabPanel.getInstance().panelHome.getText(), text);
		MainTabPanel.getInstance().panelHome.setText(text, false);

		// 组合为复合命令并执行
		CompositeCommand mcommand = new CompositeCommand(null);
		mcommand.add(command);
		mcommand.add(textCommand);
		mcommand.setLabel("填充测试数据");
		CommandHistory.execute(mcommand);

		try {
			sleep(500);
		} catch (InterruptedException e) { }

		// 按标记点拆分方块并刷新
		BlockTimeline.getInstance().splitBlocksByMarker();
		TimelinePanel.getInstance().refreshLayout();
	}

}
