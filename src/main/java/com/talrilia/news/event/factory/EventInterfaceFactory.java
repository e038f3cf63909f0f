/*
 * Offers one static method per event handler class, each returning a handler built on demand.
 * Every method names one concrete implementation class from the impl or implnews package and
 * passes it to ComClassFactory.getInstance, which constructs it by reflection. The factory keeps
 * no state, so each call yields a new, separate object. Results are typed Object, and callers cast
 * them to the interface they need. A construction failure comes back as the ApplicationException
 * that every method declares.
 */
package com.talrilia.news.event.factory;

import com.talrilia.news.com.ApplicationException;
import com.talrilia.news.event.impl.AccountSetEventImpl;
import com.talrilia.news.event.impl.BlogEventImpl;
import com.talrilia.news.event.impl.DaPanImageEventImpl;
import com.talrilia.news.event.impl.DialogEventImpl;
import com.talrilia.news.event.impl.F10EventImpl;
import com.talrilia.news.event.impl.FundFlowContentEventImpl;
import com.talrilia.news.event.impl.FundFlowEventImpl;
import com.talrilia.news.event.impl.GridEventImpl;
import com.talrilia.news.event.impl.KLImageEventImpl;
import com.talrilia.news.event.impl.MarketEventImpl;
import com.talrilia.news.event.impl.MyStockEventImpl;
import com.talrilia.news.event.impl.MyStockTempEventImpl;
import com.talrilia.news.event.impl.NewBrowseEventImpl;
import com.talrilia.news.event.impl.NewsContentEventImpl;
import com.talrilia.news.event.impl.RealTimeNewsEventImpl;
import com.talrilia.news.event.impl.ReportContentEventImpl;
import com.talrilia.news.event.impl.ReportEventImpl;
import com.talrilia.news.event.impl.SearchEventImpl;
import com.talrilia.news.event.impl.ShakingStockEventImpl;
import com.talrilia.news.event.impl.StockChengFenImpl;
import com.talrilia.news.event.impl.StockImageEventImpl;
import com.talrilia.news.event.impl.StockRankingEventImpl;
import com.talrilia.news.event.impl.StockRankingHomeEventImpl;
import com.talrilia.news.event.impl.WorldMarketContentEventImpl;
import com.talrilia.news.event.impl.WorldMarketEventImpl;
import com.talrilia.news.event.implnews.AppExchangeEventImpl;
import com.talrilia.news.event.implnews.ExchangeRateDetailEventImpl;
import com.talrilia.news.event.implnews.LocalSearchEventImpl;
import com.talrilia.news.event.implnews.LoginEventImpl;
import com.talrilia.news.event.implnews.MagazineDetailEventImpl;
import com.talrilia.news.event.implnews.MoreEventImpl;
import com.talrilia.news.event.implnews.MySavedNewsDetailEventImpl;
import com.talrilia.news.event.implnews.MyStockEditEventImpl;
import com.talrilia.news.event.implnews.News2EventImpl;
import com.talrilia.news.event.implnews.NewsListEventImpl;
import com.talrilia.news.event.implnews.NewsDetail2EventImpl;
import com.talrilia.news.event.implnews.NewsDetail3EventImpl;
import com.talrilia.news.event.implnews.NewsDetailEventImpl;
import com.talrilia.news.event.implnews.NewsEventImpl;
import com.talrilia.news.event.implnews.NewsMenuEventImpl;
import com.talrilia.news.event.implnews.NewsMoreEventImpl;
import com.talrilia.news.event.implnews.NewsPushEventImpl;
import com.talrilia.news.event.implnews.NewsSpecialEventImpl;
import com.talrilia.news.event.implnews.NewsWidgetDetailEventImpl;
import com.talrilia.news.event.implnews.PhotoDetailEventImpl;
import com.talrilia.news.event.implnews.PhotoEventImpl;
import com.talrilia.news.event.implnews.ProblemEventImpl;
import com.talrilia.news.event.implnews.RankingEventImpl;
import com.talrilia.news.event.implnews.RegistEventImpl;
import com.talrilia.news.event.implnews.ReplyActivityEventImpl;
import com.talrilia.news.event.implnews.VideoHomeEventImpl;
import com.talrilia.news.event.implnews.WeiboShareEventImpl;

public class EventInterfaceFactory {

	/**
	 * Pattern for every method below: import the implementation, pass its class literal to
	 * ComClassFactory.getInstance and return the result. Because it is a class literal, renaming
	 * or deleting the class breaks the build here instead of failing at lookup.
	 */
	public static Object getNewsPushInterface() throws ApplicationException {
		Class<?> classImpl = NewsPushEventImpl.class;
		// Reflection runs on every call and builds a new NewsPushEventImpl, so a caller that needs
		// one handler across several events should keep the returned object rather than call
		// again.
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * Works only while ExchangeRateDetailEventImpl can be built through a public no-argument
	 * constructor. Otherwise ComClassFactory logs the cause and this method throws
	 * ApplicationException.
	 */
	public static Object getExchangeRateDetailInterface() throws ApplicationException {
		Class<?> classImpl = ExchangeRateDetailEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getPhotoDetailInterface() throws ApplicationException {
		Class<?> classImpl = PhotoDetailEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getMySavedNewsDetailInterface() throws ApplicationException {
		Class<?> classImpl = MySavedNewsDetailEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * Objects from two separate calls share no instance state, so anything one
	 * ReplyActivityEventImpl keeps is not seen by another.
	 */
	public static Object getReplyActivityInterface() throws ApplicationException {
		Class<?> classImpl = ReplyActivityEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * getNewsInterface, getNewsListInterface and getNews2Interface map to three separate implnews
	 * classes, so swapping one call for another changes the handler, not just the name.
	 */
	public static Object getNewsInterface() throws ApplicationException {
		Class<?> classImpl = NewsEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getNewsListInterface() throws ApplicationException {
		Class<?> classImpl = NewsListEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}

	public static Object getNews2Interface() throws ApplicationException {
		Class<?> classImpl = News2EventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getPhotoInterface() throws ApplicationException {
		Class<?> classImpl = PhotoEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getVideoHomeInterface() throws ApplicationException {
		Class<?> classImpl = VideoHomeEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * RankingEventImpl comes from the implnews package, while the stock ranking methods below use
	 * classes from the impl package.
	 */
	public static Object getRankingInterface() throws ApplicationException {
		Class<?> classImpl = RankingEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * getStockRankingContentInterface builds this same StockRankingEventImpl class, so editing the
	 * mapping here leaves that one unchanged.
	 */
	public static Object getStockRankingInterface() throws ApplicationException {
		Class<?> classImpl = StockRankingEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getNewsWidgetDetailInterface() throws ApplicationException {
		Class<?> classImpl = NewsWidgetDetailEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * The three detail methods build NewsDetailEventImpl, NewsDetail2EventImpl and
	 * NewsDetail3EventImpl in turn. The numbered names are used as they stand.
	 */
	public static Object getNewsDetailInterface() throws ApplicationException {
		Class<?> classImpl = NewsDetailEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getNewsDetail2Interface() throws ApplicationException {
		Class<?> classImpl = NewsDetail2EventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getNewsDetail3Interface() throws ApplicationException {
		Class<?> classImpl = NewsDetail3EventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getMoreInterface() throws ApplicationException {
		Class<?> classImpl = MoreEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * Any ApplicationException from construction reaches the caller unchanged. Errors raised while
	 * the class initializes are not Exceptions, so they pass through ComClassFactory without being
	 * caught or logged.
	 */
	public static Object getWeiboShareInterface() throws ApplicationException {
		Class<?> classImpl = WeiboShareEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getAppExchangeInterface() throws ApplicationException {
		Class<?> classImpl = AppExchangeEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getStockRankingHomeInterface() throws ApplicationException {
		Class<?> classImpl = StockRankingHomeEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * The class is StockChengFenImpl, without the EventImpl suffix the other classes carry, so
	 * search for that exact name.
	 */
	public static Object getStockChengFenInterface() throws ApplicationException {
		Class<?> classImpl = StockChengFenImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * Returns the same class as getStockRankingInterface. The two calls still give two separate
	 * objects of identical type.
	 */
	public static Object getStockRankingContentInterface() throws ApplicationException {
		Class<?> classImpl = StockRankingEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * The method name does not match the class: it builds NewsMenuEventImpl from the implnews
	 * package.
	 */
	public static Object getSystemMenuBasicActivityInterface() throws ApplicationException {
		Class<?> classImpl = NewsMenuEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * getMyStockInterface and getMyStockTempInterface build different impl classes, while
	 * getMyStockEditInterface below draws from implnews.
	 */
	public static Object getMyStockInterface() throws ApplicationException {
		Class<?> classImpl = MyStockEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getMyStockTempInterface() throws ApplicationException {
		Class<?> classImpl = MyStockTempEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getKLImageInterface() throws ApplicationException {
		Class<?> classImpl = KLImageEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getStockImageInterface() throws ApplicationException {
		Class<?> classImpl = StockImageEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getDaPanImageInterface() throws ApplicationException {
		Class<?> classImpl = DaPanImageEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}

	public static Object getMyStockEditInterface() throws ApplicationException {
		Class<?> classImpl = MyStockEditEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}

	/**
	 * Each call returns Object, so casting the MarketEventImpl to an interface it does not
	 * implement throws ClassCastException at the caller's cast, not here.
	 */
	public static Object getMarketInterface() throws ApplicationException {
		Class<?> classImpl = MarketEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getNewBrowseInterface() throws ApplicationException {
		Class<?> classImpl = NewBrowseEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * SearchEventImpl is from impl, whereas getLocalSearchInterface builds LocalSearchEventImpl
	 * from implnews, so the two are separate classes.
	 */
	public static Object getSearchInterface() throws ApplicationException {
		Class<?> classImpl = SearchEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getLocalSearchInterface() throws ApplicationException {
		Class<?> classImpl = LocalSearchEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * RegistEventImpl and LoginEventImpl come from implnews, while AccountSetEventImpl below comes
	 * from impl.
	 */
	public static Object getRegistInterface() throws ApplicationException {
		Class<?> classImpl = RegistEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getGridInterface() throws ApplicationException {
		Class<?> classImpl = GridEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getBlogInterface() throws ApplicationException {
		Class<?> classImpl = BlogEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}

	public static Object getProblemInterface() throws ApplicationException {
		Class<?> classImpl = ProblemEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getLoginInterface() throws ApplicationException {
		Class<?> classImpl = LoginEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getAccountSetInterface() throws ApplicationException {
		Class<?> classImpl = AccountSetEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * NewsContentEventImpl is in impl, apart from the implnews detail classes used by
	 * getNewsDetailInterface and its numbered variants.
	 */
	public static Object getNewsContentInterface() throws ApplicationException {
		Class<?> classImpl = NewsContentEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * The world market, fund flow and report methods come in pairs. Each pairs a class with a
	 * separate ContentEventImpl class, and the two members of a pair are built independently.
	 */
	public static Object getWorldMarketInterface() throws ApplicationException {
		Class<?> classImpl = WorldMarketEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getWorldMarketContentInterface() throws ApplicationException {
		Class<?> classImpl = WorldMarketContentEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getFundFlowInterface() throws ApplicationException {
		Class<?> classImpl = FundFlowEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getFundFlowContentInterface() throws ApplicationException {
		Class<?> classImpl = FundFlowContentEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getReportInterface() throws ApplicationException {
		Class<?> classImpl = ReportEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getReportContentInterface() throws ApplicationException {
		Class<?> classImpl = ReportContentEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}

	public static Object getShakingStockInterface() throws ApplicationException {
		Class<?> classImpl = ShakingStockEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getF10Interface() throws ApplicationException {
		Class<?> classImpl = F10EventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getRealTimeNewsInterface() throws ApplicationException {
		Class<?> classImpl = RealTimeNewsEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * No arguments reach the constructor, so the DialogEventImpl starts in whatever state its
	 * no-argument constructor gives it.
	 */
	public static Object getDialogInterface() throws ApplicationException {
		Class<?> classImpl = DialogEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * The name differs from the class: this method builds NewsSpecialEventImpl.
	 */
	public static Object getSpecialNewsDetailInterface() throws ApplicationException {
		Class<?> classImpl = NewsSpecialEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	public static Object getNewsMoreInterface() throws ApplicationException {
		Class<?> classImpl = NewsMoreEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
	
	/**
	 * MagazineDetailEventImpl, like every class here, must stay concrete and publicly
	 * constructible. An abstract class or an interface makes newInstance fail, and this method
	 * then throws ApplicationException.
	 */
	public static Object getMagazineDetailInterface() throws ApplicationException {
		Class<?> classImpl = MagazineDetailEventImpl.class;
		return ComClassFactory.getInstance(classImpl);
	}
}
