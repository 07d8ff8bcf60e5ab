package app.core.common.shared.support.misc

class ViewModelFactory(val source: DataRepository) : xg3.c() {
    override fun <T : ug3> create(modelClass: Class<T>): T {
        // The repository view model is built directly; if its construction throws, the default
        // factory is used instead.
        val viewModel: ug3 = if (RepositoryViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                RepositoryViewModel(source)
            } catch (e: Exception) {
                super.create(modelClass)
            }
        } else {
            super.create(modelClass)
        }
        @Suppress("UNCHECKED_CAST") return viewModel as T
    }
}
