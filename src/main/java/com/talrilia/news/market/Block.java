package com.talrilia.news.market;

/**
 * One row of the local block table (com_talrilia_news_block): the board a stock belongs to.
 */
public class Block {
	private String blockName;
	private int blockId;

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}
}
