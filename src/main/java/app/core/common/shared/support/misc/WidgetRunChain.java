/*
 * Walks a constraint-layout dependency graph to find the largest or smallest position reachable
 * from a node. Each recursive step adds the next node's f to the running offset. A run's h and i
 * nodes link through the size returned by j(), added going one way and subtracted going the other.
 * Recursion stops at runs of type b and never follows an edge back into the current node's own
 * run.
 */
package app.core.common.shared.support.misc;

import androidx.constraintlayout.solver.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetRun;

import java.util.ArrayList;

public final class WidgetRunChain {
    public WidgetRun run = null;
    public final ArrayList<WidgetRun> runs = new ArrayList<>();

    public WidgetRunChain(WidgetRun run) {
        this.run = run;
    }

    /**
     * Returns the running offset itself when nothing larger is reached.
     */
    public static long computeMaxPosition(DependencyNode node, long offset) {
        WidgetRun run = node.d;
        // A node whose run is of type b contributes only the offset it was reached with.
        if (run instanceof androidx.constraintlayout.solver.widgets.analyzer.b) {
            return offset;
        }
        ArrayList<LayoutDependency> arrayList = node.k;
        int count = arrayList.size();
        long maxPos = offset;
        for (int i = 0; i < count; i++) {
            LayoutDependency dependency = arrayList.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode dependentNode = (DependencyNode) dependency;
                // Edges into the same run are skipped, so the loop does not recurse straight back
                // into it.
                if (dependentNode.d != run) {
                    maxPos = Math.max(maxPos, computeMaxPosition(dependentNode, ((long) dependentNode.f) + offset));
                }
            }
        }
        // From the start node, continue through the run's opposite end shifted by its size
        if (node == run.h) {
            long wrapperSize = run.j();
            DependencyNode end = run.i;
            long shiftedOffset = offset + wrapperSize;
            // For example, at offset 0 with j() returning 100, and i having f of -10 and no
            // dependents, the candidates are 0, 100 and 100 - (-10) = 110, so the result is 110.
            maxPos = Math.max(Math.max(maxPos, computeMaxPosition(end, shiftedOffset)), shiftedOffset - ((long) end.f));
        }
        return maxPos;
    }

    /**
     * This mirrors computeMaxPosition, taking minimums and crossing the run from i back to h.
     */
    public static long computeMinPosition(DependencyNode node, long offset) {
        WidgetRun run = node.d;
        if (run instanceof androidx.constraintlayout.solver.widgets.analyzer.b) {
            return offset;
        }
        ArrayList<LayoutDependency> arrayList = node.k;
        int count = arrayList.size();
        long minPos = offset;
        for (int i = 0; i < count; i++) {
            LayoutDependency dependency = arrayList.get(i);
            if (dependency instanceof DependencyNode) {
                DependencyNode dependentNode = (DependencyNode) dependency;
                if (dependentNode.d != run) {
                    minPos = Math.min(minPos, computeMinPosition(dependentNode, ((long) dependentNode.f) + offset));
                }
            }
        }
        // From the end node, continue through the run's opposite end shifted back by its size
        if (node == run.i) {
            long wrapperSize = run.j();
            DependencyNode start = run.h;
            long shiftedOffset = offset - wrapperSize;
            // For example, at offset 100 with j() returning 100, and h having f of 10 and no
            // dependents, the candidates are 100, 0 and 0 - 10 = -10, so the result is -10.
            minPos = Math.min(Math.min(minPos, computeMinPosition(start, shiftedOffset)), shiftedOffset - ((long) start.f));
        }
        return minPos;
    }

}
