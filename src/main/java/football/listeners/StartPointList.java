/*
 * A PointList of starting-lineup entries. The type bound requires StartBean to implement
 * PointList.Point2.
 */
package football.listeners;

import com.fentedex.news.football.data.LinesupBean;

import java.util.List;

/**
 * @Description : 先发队员坐标集合
 */
public class StartPointList extends PointList<LinesupBean.TeamBean.StartBean> {

    public StartPointList(List<LinesupBean.TeamBean.StartBean> points) {
        super(points);
    }
}
