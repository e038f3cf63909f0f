/*
 * Fetches one page of a widget's news list synchronously. It builds a request context for the
 * widget news-list command with npid and the fixed arguments 20, 1 and 0, and gets a resolver from
 * the factory. The resolver turns that context into a request package, which
 * Network.processPackage sends. XmlPullHandler then parses the resolver's data for that same
 * package into NewsList items.
 */
package com.talrilia.news.widget;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.ActivityRequestContext;
import com.talrilia.news.activity.basic.SystemRequestCommand;
import com.talrilia.news.com.data.request.DataPackage;
import com.talrilia.news.data.resolver.DataResolveInterface;
import com.talrilia.news.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.news.network.Network;
import com.talrilia.news.xmlpullhandler.NewsList;
import com.talrilia.news.xmlpullhandler.XmlPullHandler;

import java.util.ArrayList;

/**
 * widget 获取新闻列表
 *
 */
public class WidgetGetNews {
	public static ArrayList<NewsList> getNews(int npid){

		ActivityRequestContext context = SystemRequestCommand
				.getNewsListRequestContext(
						R.string.NEWS_COMMAND_WIDGET_NEWSLIST,
						npid, 20, 1, 0);
		DataResolveInterface dataResolveInterface;
		// Remains null if any step throws, because the exception is only printed. Callers must
		// handle a null result as well as a list.
		ArrayList<NewsList> listData = null;
		try {
			dataResolveInterface = (DataResolveInterface) DataResolveInterfaceFactory
					.getConverterInterface();
			DataPackage request = dataResolveInterface
					.getRequestPackage(context);
			Network.processPackage(request);
			XmlPullHandler xmlHandle = new XmlPullHandler();
			listData = xmlHandle.getNewsList(dataResolveInterface
					.getData(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
	}
}
