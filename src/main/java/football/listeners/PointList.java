/*
 * A generic holder for a list of points, each giving float x and y through Point2. The list
 * reference is kept as passed.
 */
package football.listeners;

import java.util.List;

/**
 * @Description : 点集合
 */
public abstract class PointList<T extends PointList.Point2> {

    public List<T> points;

    public PointList(List<T> points) {
        this.points = points;
    }

    public interface Point2 {
        public float getX();

        public float getY();
    }
}
