package app.chat.listeners;

import com.zhihu.matisse.filter.Filter;

/**
 * Size filter handed to the image picker of the chat screen.
 */
public class FileSizeFilter extends Filter {
}
