package standin;

/**
 * Stand-in for reports, shake, world markets, fund flow, F10, blog (issue: menu stock screens).
 */
public class StockScreensArea implements StandIn.Area {

    @Override
    public StandIn.Reply handle(StandIn.Request r) {
        return null;
    }
}
